/*
 * Forwards a view click to its ClickHandler along with the fixed position given at construction.
 * One handler can then serve several listeners and tell them apart by that number.
 */
package com.dorsavel.nav.taitungtemple.generated.callback;

import android.view.View;

public final class BoundClickListener implements View.OnClickListener {

    final ClickHandler owner;
    final int position;

    public BoundClickListener(ClickHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.owner.handleClick(position, v);
    }
}
