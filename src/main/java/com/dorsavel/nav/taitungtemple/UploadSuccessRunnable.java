/*
 * Runs on the UI thread after a successful upload. It hides progress and sets the status of the
 * order named by the static uploadKey to 1.
 */
package com.dorsavel.nav.taitungtemple;

class UploadSuccessRunnable implements Runnable{

    final UploadSuccessListener listener;

    UploadSuccessRunnable(UploadSuccessListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        ((NavDrawerActivity)listener.fragment.getActivity()).hideProgress();
        // uploadKey is read now, so it names the order from the most recent startUpload call.
        listener.fragment.setOrderStatus(OrderFragment.uploadKey, 1);
    }
}
