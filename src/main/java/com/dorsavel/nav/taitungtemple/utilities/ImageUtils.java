/*
 * Decodes image files at reduced size and copies files. decodeSampledBitmap reads only the bounds,
 * asks calculateInSampleSize for a factor from a pixel budget, and decodes again with it.
 */
package com.dorsavel.nav.taitungtemple.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * Passes reqWidth as the minimum side length and reqHeight as the pixel cap. Rounds the
     * estimate up to a power of two when it is at most 8, else up to a multiple of 8.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int initialSize = computeSampleSize(options, reqWidth, reqHeight);

        int roundedSize;

        // Example: an estimate of 3 doubles 1, 2, 4 and gives 4, and 8 stays 8; an estimate of 10
        // gives (10 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;

        // Smallest factor that keeps the decoded pixel count within the cap, -1 meaning no cap.
        // Example: 4000x3000 with a 1,000,000 cap gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Largest factor that keeps both sides at or above minSideLength; -1 means no side limit
        // and an upper bound of 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        return initialSize;
    }
    public static Bitmap decodeSampledBitmap(File f, int maxWidth, int maxHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Read only the image size so the sample size can be computed from it
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        // A -1 side limit with a 1024x768 budget gives a cap of 786432; a 4000x3000 file yields
        // ceil(sqrt(15.26)) = 4, so it decodes at about 1000x750.
        options.inSampleSize = calculateInSampleSize(options, -1, (maxWidth * maxHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    public static void copyFile(File currentFile, File outputFile) throws IOException {
        // Both streams close even when the copy fails.
        try (InputStream in = new FileInputStream(currentFile);
             OutputStream out = new FileOutputStream(outputFile)) {

            byte[] buf = new byte[1024];
            int len;

            // Copies in 1 KB chunks and writes only len bytes, so the last partial chunk adds no
            // leftover buffer bytes; the output file is overwritten.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
