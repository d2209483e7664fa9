package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's Transaction: runTransaction runs the handler once on
 * the current data, writes what it returns (only success exists here), then calls onComplete on the main thread.
 */
public class Transaction {
    public static Result success(MutableData data) {
        return new Result(data);
    }

    public interface Handler {
        Result doTransaction(MutableData data);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }
}
