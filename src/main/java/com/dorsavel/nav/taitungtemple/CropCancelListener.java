/*
 * Cancels cropping on a tap: unless a save is already under way, it returns RESULT_CANCELED and
 * finishes CropActivity, and either way it sets cropping so later taps do nothing.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.view.View;

class CropCancelListener implements View.OnClickListener {
    final CropActivity activity;

    CropCancelListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.cropping) {
            activity.setResult(Activity.RESULT_CANCELED);

            activity.finish();
        }
        activity.cropping = true;
    }
}
