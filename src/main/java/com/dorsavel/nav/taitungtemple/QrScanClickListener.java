package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * While a wait thread exists, the scanner opens once delayDone is true or after ten 1 s polls,
 * whichever comes first. Otherwise it opens immediately.
 */
class QrScanClickListener implements View.OnClickListener {
    final IntroFragment fragment;
    // The one wait that is running; taps during it launch no second scanner.
    Thread waiter;

    QrScanClickListener(IntroFragment fragment) {
        this.fragment = fragment;
    }

    private void waitThenLaunchScanner() {
        int current = 0;
        while (!fragment.delayDone && current < 10) {
            try {
                Thread.sleep(1000);
                current++;
            } catch (Exception e) {
            }
        }
        // The wait runs off the UI thread, so the launch is posted back to it, unless the user has
        // left the screen meanwhile.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> launchScanner());
        }
    }

    private void launchScanner() {
        Intent activityChangeIntent = new Intent();
        activityChangeIntent.setClass(fragment.getActivity(), QrScanActivity.class);
        // 1001 is the request code that IntroFragment.onActivityResult handles.
        fragment.startActivityForResult(activityChangeIntent, 1001);
    }

    @Override
    public void onClick(View view) {
        if (fragment.thread != null) {
            if (waiter == null || !waiter.isAlive()) {
                waiter = new Thread(() -> waitThenLaunchScanner());
                waiter.start();
            }
        } else {
            Intent activityChangeIntent = new Intent();
            activityChangeIntent.setClass(fragment.getActivity(), QrScanActivity.class);
            fragment.startActivityForResult(activityChangeIntent, 1001);
        }
    }
}
