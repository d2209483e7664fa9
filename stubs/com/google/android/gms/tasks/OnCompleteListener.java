package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnCompleteListener: told on the main thread when a task ends.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
