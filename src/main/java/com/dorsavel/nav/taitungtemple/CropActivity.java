/*
 * Loads the photo at CameraIntents.captureUri into a square crop view. It turns the photo upright
 * using its EXIF orientation tag and decodes it through ImageUtils.decodeSampledBitmap with 300 by
 * 300 as the target size. The load runs in onCreate when write-external-storage permission is
 * already held, which is always the case before Android M. Otherwise onCreate requests the
 * permission with request code 1, and onRequestPermissionsResult repeats the same load once it is
 * granted. The Cancel and OK buttons are handled by CropCancelListener and CropSaveListener, both
 * built with this activity.
 */
package com.dorsavel.nav.taitungtemple;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Button;
import android.widget.Toast;

import com.dorsavel.nav.taitungtemple.utilities.CameraIntents;
import com.dorsavel.nav.taitungtemple.utilities.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropActivity extends NavDrawerActivity {
    CropImageView cropView;
    boolean cropping = false;

    /**
     * Converts the EXIF orientation tag to clockwise degrees: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270. Any other value, a missing tag or a read failure gives 0, which leaves
     * the image as stored.
     */
    private int getExifRotation(File imageFile) {
        try {
            // Rotation may be in EXIF data. If so, rotate it to correct orientation for screen display
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return (orientation == ExifInterface.ORIENTATION_ROTATE_90 ?  90 :
                    (orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 :
                            (orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0)));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.cropIv);

        // A fixed 1:1 ratio locks the crop frame to a square.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(1, 1);

        Button cancel = findViewById(R.id.idCancel);
        cancel.setOnClickListener(new CropCancelListener(this));

        Button ok = findViewById(R.id.idOk);
        ok.setOnClickListener(new CropSaveListener(this));

        //populate bitmap
        int permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PackageManager.PERMISSION_GRANTED :
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //if permission is provided, continue
        if(permissionGranted == PackageManager.PERMISSION_GRANTED) {
            //image file
            File file = new File(CameraIntents.captureUri.getPath());
            Matrix m1 = new Matrix();
            // Rotating about the origin works because createBitmap with a matrix fits the rotated
            // result into a new bitmap, so a 300x200 image rotated by 90 comes out as 200x300.
            m1.postRotate(getExifRotation(file));

            Bitmap mDecodeFile = ImageUtils.decodeSampledBitmap(file, 300, 300);
            // The last argument, true, turns on filtering so that rotated pixels are resampled
            // smoothly.
            mDecodeFile = Bitmap.createBitmap(mDecodeFile, 0, 0, mDecodeFile
                    .getWidth(), mDecodeFile.getHeight(), m1, true);
            //set bitmap
            cropView.setImageBitmap(mDecodeFile);
        }
        else {
            // After an earlier refusal the reason is shown first; the request follows either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
            }
            // Request code 1 is the value that onRequestPermissionsResult matches. The answer
            // arrives later, so onCreate returns with the crop view still empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Repeats the onCreate load. Other request codes are ignored, and a denial leaves the
            // crop view empty with no further prompt.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //image file
                    File file = new File(CameraIntents.captureUri.getPath());
                    Matrix m1 = new Matrix();
                    m1.postRotate(getExifRotation(file));

                    Bitmap mDecodeFile = ImageUtils.decodeSampledBitmap(file, 300, 300);
                    mDecodeFile = Bitmap.createBitmap(mDecodeFile, 0, 0, mDecodeFile
                            .getWidth(), mDecodeFile.getHeight(), m1, true);
                    //set bitmap
                    cropView.setImageBitmap(mDecodeFile);
                }
                break;
            }
        }
    }
}
