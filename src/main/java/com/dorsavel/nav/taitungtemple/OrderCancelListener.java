/*
 * Click handler for the order page's cancel button. It finishes the fragment's host activity, the
 * same action as the finish button.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

class OrderCancelListener implements View.OnClickListener {

    final OrderFragment fragment;

    OrderCancelListener(OrderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();

    }
}
