/*
 * Click handler first set on the order page's finish button. It finishes the host activity until a
 * QR panel handler replaces it.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

class OrderFinishListener implements View.OnClickListener {

    final OrderFragment fragment;

    OrderFinishListener(OrderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
