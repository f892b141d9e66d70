// Stand-in for firebase-storage (UploadTask): copies the file into the stand-in's storage dir on
// the main looper, reports progress, then completes a real gms Task.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elmerio.diva.ApplicationLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(final StorageReference reference, final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(reference, uri);
            }
        });
    }

    private void upload(StorageReference reference, Uri uri) {
        File file = reference.getFile();
        file.getParentFile().mkdirs();
        long bytes = 0;
        try (InputStream in = ApplicationLoader.applicationContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                bytes += read;
            }
        } catch (IOException e) {
            // A failure surfaces as the raw IOException, not as the library's StorageException.
            source.setException(e);
            return;
        }
        // Progress is reported only once, after the whole copy, where the library reports it as
        // bytes are sent.
        TaskSnapshot snapshot = new TaskSnapshot(reference, bytes);
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
            listener.onProgress(snapshot);
        }
        source.setResult(snapshot);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final StorageMetadata metadata;
        private final long bytes;

        TaskSnapshot(StorageReference reference, long bytes) {
            metadata = new StorageMetadata(reference);
            this.bytes = bytes;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * This always equals the bytes copied, while the library gives the expected total, or -1
         * when that is unknown.
         */
        public long getTotalByteCount() {
            return bytes;
        }
    }
}
