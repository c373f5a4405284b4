/*
 * Restarts the raffle: it opens RaffleMainActivity from the activity held by the animation
 * listener, then finishes that activity so that Back does not return to it.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;

class RaffleAgainListener implements View.OnClickListener {

    final RaffleAnimationListener listener;

    RaffleAgainListener(RaffleAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {

        Intent raffleMainIntent = new Intent();
        raffleMainIntent.setClass(listener.activity, RaffleMainActivity.class);
        listener.activity.startActivity(raffleMainIntent);
        listener.activity.finish();
    }
}
