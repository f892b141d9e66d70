// Stand-in for firebase-storage (FirebaseStorage), not served here. Objects are files under the
// app's files dir (storage/), and their download URL is the file: URI.
package com.google.firebase.storage;

import com.elmerio.diva.ApplicationLoader;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final StorageReference root;

    private FirebaseStorage(File dir) {
        root = new StorageReference(dir, "");
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(ApplicationLoader.applicationContext.getFilesDir(), "storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return root;
    }
}
