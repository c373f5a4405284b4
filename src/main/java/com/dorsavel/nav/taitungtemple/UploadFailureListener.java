/*
 * Failure callback for the invoice upload. It logs the exception and posts UploadFailureRunnable
 * to the UI thread to hide progress; the order's status is left unchanged.
 */
package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

class UploadFailureListener implements OnFailureListener {

    final OrderFragment fragment;

    UploadFailureListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception ex) {

        // Handle unsuccessful uploads
        Log.v(OrderFragment.TAG, "ex="+ex.toString());
        // Requires the fragment to still be attached when the failure arrives.
        fragment.getActivity().runOnUiThread(new UploadFailureRunnable(this));
    }
}
