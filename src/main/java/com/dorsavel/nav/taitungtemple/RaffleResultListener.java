/*
 * Opens RaffleResultActivity with the activity's raffleNo as the "RaffleNo" extra, then finishes
 * the raffle activity so that it is not left on the back stack.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;

class RaffleResultListener implements View.OnClickListener {

    final RaffleAnimationListener listener;

    RaffleResultListener(RaffleAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        Intent resultIntent = new Intent();
        resultIntent.setClass(listener.activity, RaffleResultActivity.class);
        resultIntent.putExtra("RaffleNo", listener.activity.raffleNo);
        listener.activity.startActivity(resultIntent);
        listener.activity.finish();
    }
}
