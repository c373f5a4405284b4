/*
 * Checks that the app's FileProvider maps a file in AppConfig.PHOTO_DIR to a content URI under the
 * provider authority with the photo path segment, and that the content resolver reads the same
 * bytes back. The photo folder must be created before the file is written.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void providerServesAFileOfThePhotoFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates PHOTO_DIR, because FileOutputStream does not create missing parent folders.
        AppConfig.createAppDirectories(app);
        File photo = new File(AppConfig.PHOTO_DIR, "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("receipt".getBytes());
        }

        // getUriForFile throws IllegalArgumentException for a file outside every folder the
        // provider's path configuration declares.
        Uri uri = FileProvider.getUriForFile(app, "com.dorsavel.nav.taitungtemple.provider", photo);
        assertEquals("content://com.dorsavel.nav.taitungtemple.provider/photo/receipt.png", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("receipt", new String(in.readAllBytes()));
        }
    }
}
