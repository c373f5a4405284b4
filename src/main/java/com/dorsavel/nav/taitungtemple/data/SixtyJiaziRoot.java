/*
 * Top-level holder. Its one field, Sixty_Jiazi, leads to the SixtyJiaziList, giving a path from
 * root to list to entries.
 */
package com.dorsavel.nav.taitungtemple.data;

public class SixtyJiaziRoot {
    private SixtyJiaziList Sixty_Jiazi;

    public SixtyJiaziList getSixty_Jiazi() {
        return Sixty_Jiazi;
    }

    public void setSixty_Jiazi(SixtyJiaziList sixty_Jiazi) {
        Sixty_Jiazi = sixty_Jiazi;
    }
}
