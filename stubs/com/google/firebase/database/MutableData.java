package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's MutableData: the value a transaction works on.
 */
public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return FirebaseDatabase.toObject(value, type);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.toNode(value);
    }
}
