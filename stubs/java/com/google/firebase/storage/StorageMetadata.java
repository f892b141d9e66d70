// Stand-in for firebase-storage (StorageMetadata).
package com.google.firebase.storage;

/**
 * Keeps only the reference, with no other metadata.
 */
public class StorageMetadata {
    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }
}
