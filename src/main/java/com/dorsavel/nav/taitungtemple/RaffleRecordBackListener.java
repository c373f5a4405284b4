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
        // Returns to the main activity below, or starts one when there is none, and finishes this
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        activity.finish();
    }
}
