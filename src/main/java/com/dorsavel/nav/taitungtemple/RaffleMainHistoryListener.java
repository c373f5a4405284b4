/*
 * On a tap, opens RaffleRecordActivity from the raffle main screen, leaving the main screen in the
 * back stack.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;

class RaffleMainHistoryListener implements View.OnClickListener {
    final RaffleMainActivity activity;

    RaffleMainHistoryListener(RaffleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, RaffleRecordActivity.class);
        activity.startActivity(intent);
    }
}
