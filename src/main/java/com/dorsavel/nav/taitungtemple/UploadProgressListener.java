/*
 * Progress callback for the invoice upload. It prints the percentage transferred to standard
 * output and changes nothing else.
 */
package com.dorsavel.nav.taitungtemple;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

class UploadProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {

    final OrderFragment fragment;

    UploadProgressListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
        // Multiplying by 100.0 first makes the division a double division: 250000 of 1000000 bytes
        // gives 25.0. A total of 0 gives NaN or Infinity, not an exception.
        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
        System.out.println("Upload is " + progress + "% done");
    }
}
