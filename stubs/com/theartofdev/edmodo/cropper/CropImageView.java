// Stand-in for com.theartofdev.edmodo.cropper.CropImageView: an ImageView cropping its centre.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fixed aspect ratio on or off; when off the whole image is the crop area. */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    /** The centred crop area of the current bitmap, scaled to reqW x reqH. */
    public Bitmap getCroppedImage(int reqW, int reqH) {
        Drawable d = getDrawable();
        // With no image set this throws, where the library returns null.
        Bitmap src = ((BitmapDrawable) d).getBitmap();
        int w = src.getWidth();
        int h = src.getHeight();
        // Always the centred area; there is no crop window the user can move.
        if (fixedAspectRatio) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(cropped, reqW, reqH, true);
    }
}
