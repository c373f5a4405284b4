/*
 * Click handler that finishes the activity hosting the given OrderConfirmFragment. The fragment
 * must still be attached when the click arrives.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

class FragmentFinishListener implements View.OnClickListener {

    final OrderConfirmFragment fragment;

    FragmentFinishListener(OrderConfirmFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
