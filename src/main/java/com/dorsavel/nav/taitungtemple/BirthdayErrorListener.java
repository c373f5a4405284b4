/*
 * Handles the OK button of the missing-birthday alert by closing the dialog and focusing the
 * birthday field, which the form fragment holds rather than the submit listener.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.DialogInterface;

class BirthdayErrorListener implements DialogInterface.OnClickListener {
    final SubmitClickListener owner;

    BirthdayErrorListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.fragment.birthdayField.requestFocus();
    }
}
