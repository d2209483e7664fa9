package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser: its uid, display name and email.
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

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
