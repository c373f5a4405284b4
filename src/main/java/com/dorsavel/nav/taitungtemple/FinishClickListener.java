/*
 * Confirms the order: it saves the decoded record under the signed-in user's id when one exists,
 * then closes the hosting activity whether or not anything was saved.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final OrderConfirmFragment fragment;

    FinishClickListener(OrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.orderData != null) {
            fragment.saveOrder(fragment.user.getUid(), fragment.orderData);
        }
        fragment.getActivity().finish();
    }
}
