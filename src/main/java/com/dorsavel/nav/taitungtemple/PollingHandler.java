/*
 * Animation step for PollingStartActivity: each message rolls two random values from 0 to 3, shows
 * them as levels on two image views, and stores them in resultIndex and pendingIndex. The Integer
 * in msg.obj is the number of rolls still to come; while it is above zero the handler posts itself
 * one less after 200 ms. Starting from 5 gives six rolls over about one second.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PollingHandler extends Handler {
    final PollingStartActivity activity;

    PollingHandler(PollingStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int result = activity.random.nextInt(4);
        ImageView imageView = activity.findViewById(R.id.imageViewAn1);
        imageView.setImageLevel(result);
        activity.resultIndex = result;

        result = activity.random.nextInt(4);
        imageView = activity.findViewById(R.id.imageViewAn2);
        imageView.setImageLevel(result);
        activity.pendingIndex = result;

        if (((Integer)msg.obj).intValue() > 0) {
            // Posts to activity.handler, so that field must hold this handler for the countdown to
            // continue here.
            activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 0,
                            ((Integer)msg.obj).intValue() - 1), 200);
        }
    }
}
