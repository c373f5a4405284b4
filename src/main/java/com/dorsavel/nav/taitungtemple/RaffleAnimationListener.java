/*
 * When the raffle animation ends, it stops the sound and makes the start button visible and
 * clickable again. It then chooses the button's next action from resultIndex and pendingIndex.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;
import android.view.animation.Animation;

class RaffleAnimationListener implements Animation.AnimationListener {

    final PollingStartActivity activity;

    RaffleAnimationListener(PollingStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.stopSound(PollingStartActivity.soundId);

        activity.startButton.setVisibility(View.VISIBLE);
        activity.startButton.setClickable(true);
        // True when both indexes are at least 2 or both are below 2. Example: result 3 and pending
        // 5 give "raffle again"; result 1 and pending 3 show the result.
        if ((activity.resultIndex >= 2 || activity.pendingIndex < 2) && (
                activity.pendingIndex >= 2 || activity.resultIndex < 2)) {

            activity.startButton.setText(R.string.raffle_again);
            activity.startButton.setOnClickListener(new RaffleAgainListener(this));
        }
        else {
            activity.findViewById(R.id.tv_result).setVisibility(View.VISIBLE);
            activity.startButton.setOnClickListener(new RaffleResultListener(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
