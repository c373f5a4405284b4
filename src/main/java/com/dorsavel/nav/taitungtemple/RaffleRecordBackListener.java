package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;

class RaffleRecordBackListener implements View.OnClickListener {
    final RaffleRecordActivity activity;

    RaffleRecordBackListener(RaffleRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, RaffleMainActivity.class);
        // Starts a fresh main activity and finishes this one rather than just popping back.
        activity.startActivity(intent);

        activity.finish();
    }
}
