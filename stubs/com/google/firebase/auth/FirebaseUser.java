package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser: f() is the uid. Every user is an {@link m}.
 */
public class FirebaseUser {
    final String uid;
    final String name;
    final String email;

    FirebaseUser(String uid, String name, String email) {
        this.uid = uid;
        this.name = name;
        this.email = email;
    }

    public String f() {
        return uid;
    }
}
