/*
 * Click handler put on the finish button while a generated QR code is shown. It only hides the QR
 * panel, so the activity stays open.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;
import android.widget.LinearLayout;

class QrCodeHideListener implements View.OnClickListener {

    final OrderFragment order;
    final LinearLayout layout;

    QrCodeHideListener(OrderFragment order,LinearLayout layout) {
        this.order = order;
        this.layout = layout;
    }
    @Override
    public void onClick(View view) {
        layout.setVisibility(LinearLayout.INVISIBLE);

    }
}
