// Stand-in for firebase-storage (OnProgressListener).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
