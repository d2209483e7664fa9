package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's OnProgressListener. Called on the main
 * thread.
 */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
