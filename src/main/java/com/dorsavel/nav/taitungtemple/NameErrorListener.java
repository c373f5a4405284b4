/*
 * Handles the OK button of the missing-name alert by closing the dialog and putting focus back on
 * the name field.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.DialogInterface;

class NameErrorListener implements DialogInterface.OnClickListener {
    final SubmitClickListener owner;

    NameErrorListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.nameField.requestFocus();
    }
}
