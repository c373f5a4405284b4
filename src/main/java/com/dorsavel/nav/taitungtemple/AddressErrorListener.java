/*
 * Handles the OK button of the missing-address alert from SubmitClickListener by closing the
 * dialog and moving focus back to the address field.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.DialogInterface;

class AddressErrorListener implements DialogInterface.OnClickListener {
    final SubmitClickListener owner;

    AddressErrorListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.addressField.requestFocus();
    }
}
