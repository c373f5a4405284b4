/*
 * Saves the bound raffle record on a tap, but only while the activity's history flag is false;
 * each tap sets the flag, so at most one save happens.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

import com.dorsavel.nav.taitungtemple.data.RaffleRecord;

class RaffleResultClickListener implements View.OnClickListener {
    final RaffleResultActivity activity;
    final RaffleRecord record;

    RaffleResultClickListener(RaffleResultActivity activity, RaffleRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (!activity.history) {
            activity.saveRaffleRecord(record);
        }
        activity.history = true;
    }
}
