/*
 * Builds image-capture intents that ask the camera app to write the photo to a given Uri, one
 * variant also attaching it as ClipData, and holds two static Uri slots for callers.
 */
package com.dorsavel.nav.taitungtemple.utilities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CameraIntents {
    public static Uri captureUri = null;
    public static Uri fallbackUri = null;

    public static Intent createCaptureIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // ClipData carries the Uri so that grant flags added to this intent also cover it;
        // EXTRA_OUTPUT alone is not covered by them.
        intent.setClipData(ClipData.newRawUri(null,uri));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        return intent;
    }

    public static Intent createCaptureIntentWithoutClip(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        return intent;
    }
}
