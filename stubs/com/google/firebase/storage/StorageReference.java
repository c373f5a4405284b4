// Stand-in for Firebase Storage StorageReference: a path under the folder named by the system
// property "firebase.storage.dir" (default <java.io.tmpdir>/firebase-storage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String rel) {
        StringBuilder sb = new StringBuilder(path);
        for (String s : rel.split("/")) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return new StorageReference(sb.toString());
    }

    File file() {
        String dir = System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        return new File(dir, path);
    }

    public UploadTask putFile(Uri file, StorageMetadata metadata) {
        // The metadata argument is ignored.
        return new UploadTask(this, new File(file.getPath()));
    }

    public Task<Uri> getDownloadUrl() {
        // A local file Uri, given even for a missing object, where Firebase fails.
        return Tasks.forResult(Uri.fromFile(file()));
    }
}
