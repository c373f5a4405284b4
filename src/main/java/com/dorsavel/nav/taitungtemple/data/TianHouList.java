/*
 * Wraps the TianHouSpot list under a field named item, the level FloorFragment walks with
 * getItem().
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.List;

public class TianHouList {
    private List<TianHouSpot> item;

    public List<TianHouSpot> getItem() {
        return item;
    }

    public void setItem(List<TianHouSpot> item) {
        this.item = item;
    }
}
