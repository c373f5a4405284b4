/*
 * Accepts completion of a task with no result value and takes no action on success or failure. Its
 * stored MainActivity field is never used.
 */
package com.dorsavel.nav.taitungtemple;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SilentCompleteListenerTwo implements OnCompleteListener<Void> {
    final MainActivity mainActivity;

    SilentCompleteListenerTwo(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onComplete(final Task<Void> task) {
        // do nothing
    }

}
