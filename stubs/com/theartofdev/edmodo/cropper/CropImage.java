// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android Image Cropper): image pick helpers
// and the oval mask.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class CropImage {

    /** The picked image's Uri; without one, the camera output file in the external cache. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return Uri.fromFile(new File(context.getExternalCacheDir(), "pickImageResult.jpeg"));
    }

    /** True when reading the Uri needs READ_EXTERNAL_STORAGE and it is not granted. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Judges by scheme and path instead of trying to open the Uri as the library does; other
        // schemes never need the permission.
        if ("content".equals(uri.getScheme())) {
            String authority = uri.getAuthority();
            return authority == null || !authority.startsWith(context.getPackageName());
        }
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            File ext = context.getExternalFilesDir(null);
            return !path.startsWith(context.getApplicationInfo().dataDir)
                    && !(ext != null && path.startsWith(ext.getParent()));
        }
        return false;
    }

    /** A new ARGB_8888 bitmap of the same size, transparent outside the inscribed oval. */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The input bitmap is left as it was, while the library's version recycles it.
        return out;
    }
}
