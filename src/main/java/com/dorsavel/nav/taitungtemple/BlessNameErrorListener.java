/*
 * Handles the OK button of the missing-bless-name alert from SubmitClickListener by closing the
 * dialog and focusing the bless-name field again.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.DialogInterface;

class BlessNameErrorListener implements DialogInterface.OnClickListener {
    final SubmitClickListener owner;

    BlessNameErrorListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.blessNameField.requestFocus();
    }
}
