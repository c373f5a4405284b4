/*
 * On a tap, starts RaffleRecordActivity from the raffle main screen; the main screen stays beneath
 * it.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;

class RaffleMainRecordListener implements View.OnClickListener {
    final RaffleMainActivity activity;

    RaffleMainRecordListener(RaffleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, RaffleRecordActivity.class);
        activity.startActivity(intent);
    }
}
