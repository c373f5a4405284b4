/*
 * Runs on the UI thread after a failed invoice upload and hides the progress indicator of the
 * NavDrawerActivity that hosts the fragment.
 */
package com.dorsavel.nav.taitungtemple;

class UploadFailureRunnable implements Runnable {

    final UploadFailureListener listener;

    UploadFailureRunnable(UploadFailureListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        NavDrawerActivity activity = (NavDrawerActivity) listener.fragment.getActivity();
        activity.hideProgress();
    }
}
