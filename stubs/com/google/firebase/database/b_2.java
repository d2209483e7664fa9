package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError under its short name: c() and b() give
 * the message.
 */
public class b_2 extends DatabaseError {
    b_2(String message) {
        super(message);
    }

    public String c() {
        return getMessage();
    }

    public String b() {
        return getMessage();
    }
}
