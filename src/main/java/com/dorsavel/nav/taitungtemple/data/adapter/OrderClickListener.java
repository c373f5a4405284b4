/*
 * Tap handler for an order row; OrderAdapter creates one on each bind and passes itself in.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.view.View;

class OrderClickListener implements View.OnClickListener {
    final OrderAdapter adapter;

    OrderClickListener(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
