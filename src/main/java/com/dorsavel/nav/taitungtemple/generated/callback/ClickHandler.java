/*
 * Callback that BoundClickListener calls with its position and the clicked view.
 */
package com.dorsavel.nav.taitungtemple.generated.callback;

import android.view.View;

public interface ClickHandler {
    public void handleClick(int position, View v);
}
