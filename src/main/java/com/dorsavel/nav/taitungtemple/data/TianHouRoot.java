/*
 * Top-level object that Gson fills from the tianhou_temple JSON in FloorFragment. TianHou_Temple
 * leads to the spot list.
 */
package com.dorsavel.nav.taitungtemple.data;

public class TianHouRoot {
    /**
     * Gson matches JSON keys to field names by default, so renaming this field stops the list from
     * being read and leaves it null.
     */
    private TianHouList TianHou_Temple;

    public TianHouList getTianHou_Temple() {
        return TianHou_Temple;
    }

    public void setTianHou_Temple(TianHouList tianHou_Temple) {
        TianHou_Temple = tianHou_Temple;
    }
}
