package com.google.firebase.a;

/**
 * Stand-in for Firebase Storage's OnProgressListener under its short name. Called on the main
 * thread.
 */
public interface f<T> {
    void onProgress(T snapshot);
}
