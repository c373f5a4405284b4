/*
 * Pause callback attached to the invoice upload task. It prints a message to standard output and
 * leaves both the upload and the UI unchanged.
 */
package com.dorsavel.nav.taitungtemple;

import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.UploadTask;

class UploadPausedListener implements OnPausedListener<UploadTask.TaskSnapshot> {

    final OrderFragment fragment;

    UploadPausedListener(OrderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
        System.out.println("Upload is paused");
    }
}
