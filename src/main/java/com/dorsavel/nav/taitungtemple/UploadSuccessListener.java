/*
 * Success callback for the invoice upload. It asks for the file's download URL, spins until that
 * request completes, and then posts UploadSuccessRunnable to the UI thread, which marks the
 * order's status.
 */
package com.dorsavel.nav.taitungtemple;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {

    final OrderFragment fragment;

    UploadSuccessListener(OrderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        // Upload succeeded

        Task<Uri> urlTask = taskSnapshot
                .getStorage()
                .getDownloadUrl();

        // Waits for the URL fetch to end, whether it succeeds or not.
        while (!urlTask.isComplete());



        // Requires the fragment to still be attached once the URL request has finished.
        fragment.getActivity().runOnUiThread(new UploadSuccessRunnable(this));
    }
}
