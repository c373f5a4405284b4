/*
 * Tap handler for a luck row; LuckAdapter creates one on each bind and passes itself in.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.view.View;

class LuckClickListener implements View.OnClickListener {
    final LuckAdapter adapter;

    LuckClickListener(LuckAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
