/*
 * Saves the crop on a tap by shrinking the cropped image to a small oval PNG and writing it to the
 * path of CameraIntents.fallbackUri. It then finishes CropActivity with RESULT_OK, or with
 * RESULT_CANCELED if writing fails.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.dorsavel.nav.taitungtemple.utilities.CameraIntents;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class CropSaveListener implements View.OnClickListener {
    final CropActivity activity;

    CropSaveListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.cropping) {
            // The crop is taken at 300x300 and filtered down to 60x60 before the oval mask, so the
            // saved image is 60 by 60 pixels.
            Bitmap oval = CropImage.toOvalBitmap(Bitmap.createScaledBitmap(activity.cropView.getCroppedImage(300,300), 60, 60, true));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oval.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bos);
            byte[] bitmapdata = bos.toByteArray();

            try {
                // Overwrites any file already at that path; an exception from here to close is
                // logged and turns the result into a cancel.
                File file = new File(CameraIntents.fallbackUri.getPath());
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                activity.setResult(Activity.RESULT_OK);
            } catch (Exception e) {
                String err = e.toString();
                Log.d("CropActivity", err);
                activity.setResult(Activity.RESULT_CANCELED);
            }

            activity.finish();
        }
        // Set after either outcome so a second tap cannot save or cancel again.
        activity.cropping = true;
    }
}
