/*
 * Starts PollingStartActivity with the drawn number under the extra "RaffleNo", reached through
 * the animation listener's activity, and then finishes the raffle screen.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;

class RaffleStartListener implements View.OnClickListener {
    final RaffleAnimationListener2 listener;

    RaffleStartListener(RaffleAnimationListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(listener.activity, PollingStartActivity.class);
        intent.putExtra("RaffleNo", listener.activity.drawIndex);
        listener.activity.startActivity(intent);

        listener.activity.finish();
    }
}
