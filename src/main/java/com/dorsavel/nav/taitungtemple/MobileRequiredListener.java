/*
 * Handles the OK button of the missing-phone alert by closing the dialog and returning focus to
 * the mobile field.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.DialogInterface;

class MobileRequiredListener implements DialogInterface.OnClickListener {
    final SubmitClickListener owner;

    MobileRequiredListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.mobileField.requestFocus();
    }
}
