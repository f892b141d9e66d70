// Stand-in for firebase-storage (StorageReference): a path under the stand-in's storage dir.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File dir;
    private final String path;

    StorageReference(File dir, String path) {
        this.dir = dir;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(dir, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    /**
     * A missing object fails with FileNotFoundException here, where the library fails with a
     * StorageException.
     */
    public Task<Uri> getDownloadUrl() {
        File file = getFile();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.<Uri>forException(new FileNotFoundException("Object does not exist at location: " + path));
    }

    File getFile() {
        return new File(dir, path);
    }
}
