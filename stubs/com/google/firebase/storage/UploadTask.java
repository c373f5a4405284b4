// Stand-in for Firebase Storage UploadTask: copies the file on a background thread, reports
// progress on the main thread; success/failure go through a play-services Task.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final StorageReference ref;
    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(StorageReference ref, File source) {
        this.ref = ref;
        // Copying starts in the constructor on a plain thread, with no server behind it; listeners
        // added later still get the later progress posts.
        new Thread(() -> copy(source)).start();
    }

    private void copy(File source) {
        File target = ref.file();
        long total = source.length();
        long done = 0;
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    TaskSnapshot snap = new TaskSnapshot(done, total);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        for (OnProgressListener<? super TaskSnapshot> l : progressListeners) {
                            l.onProgress(snap);
                        }
                    });
                }
            }
        } catch (Exception e) {
            result.setException(e);
            return;
        }
        result.setResult(new TaskSnapshot(done, total));
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    // A local copy never pauses, so the listener is never called.
    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return this;
    }

    /**
     * Returns the plain play-services Task rather than this UploadTask, unlike Firebase's
     * StorageTask, so further calls chain on the Task.
     */
    public Task<TaskSnapshot> addOnFailureListener(OnFailureListener listener) {
        return result.getTask().addOnFailureListener(listener);
    }

    public class TaskSnapshot {
        private final long bytes;
        private final long total;

        TaskSnapshot(long bytes, long total) {
            this.bytes = bytes;
            this.total = total;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return total;
        }

        public StorageReference getStorage() {
            return ref;
        }
    }
}
