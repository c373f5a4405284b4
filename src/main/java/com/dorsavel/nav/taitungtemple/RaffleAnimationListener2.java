/*
 * Finishes a raffle when its animation ends: it draws a number, shows it, stops the raffle sound,
 * hides the steps panel and turns the start button into a link to the polling screen.
 */
package com.dorsavel.nav.taitungtemple;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

class RaffleAnimationListener2 implements Animator.AnimatorListener {
    final RaffleMainActivity activity;

    RaffleAnimationListener2(RaffleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView tv = activity.findViewById(R.id.tv_result);
        Random random = new Random();
        // nextInt(60) gives 0 to 59, so the drawn number runs from 1 to 60.
        int value = 1 + random.nextInt(60);
        // Stored on the activity so RaffleStartListener can pass it on.
        activity.drawIndex = value;
        String resultText = activity.getResources().getString(R.string.raffle_result_0, value);
        tv.setText(resultText);
        tv.setVisibility(View.VISIBLE);

        activity.stopSound(RaffleMainActivity.soundId);
        LinearLayout ll = activity.findViewById(R.id.ll_steps);
        ll.setVisibility(View.INVISIBLE);

        activity.startButton.setVisibility(View.VISIBLE);
        activity.startButton.setText(R.string.polling_start);
        // Passes this listener, through which RaffleStartListener reaches the activity and its
        // drawIndex.
        activity.startButton.setOnClickListener(new RaffleStartListener(this));
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
