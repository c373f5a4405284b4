/*
 * Wraps the list of JiaziEntry under a field named item. getItem returns null if nothing was set.
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.List;

public class SixtyJiaziList {
    private List<JiaziEntry> item;

    public List<JiaziEntry> getItem() {
        return item;
    }

    public void setItem(List<JiaziEntry> item) {
        this.item = item;
    }
}
