/*
 * Reads a raw resource into one String as UTF-8, joining its lines without their line breaks. Any
 * read error is logged and returns null, and the input stream is closed whether or not reading
 * succeeds.
 */
package com.dorsavel.nav.taitungtemple.utilities;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import timber.log.Timber;

public class RawResourceReader {
    private String content;

    public static String readRawResource (Resources res, int id) {
        InputStream inputStream = res.openRawResource(id);

        Writer writer = new StringWriter();

        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine drops line endings and none are added back, so a resource holding "a" and
            // "b" on two lines reads as "ab".
            while ((line = reader.readLine()) != null) {
                writer.write(line);
            }
        } catch (Exception e) {
            Timber.e("Unhandled exception while using JSONResourceReader", e);
            // Callers must handle null when the resource cannot be read or decoded.
            return null;
        } finally {
            try {
                // Closing the underlying stream is enough here, since the reader only wraps it.
                inputStream.close();
            } catch (Exception e) {
                Timber.e("Unhandled exception while using JSONResourceReader", e);
            }
        }

        return writer.toString();
    }

    @Override
    public String toString() {
        return content;
    }
}
