package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser under its short name: a() display name,
 * c() email, f() uid.
 */
public class m extends FirebaseUser {
    m(String uid, String name, String email) {
        super(uid, name, email);
    }

    public String a() {
        return name;
    }

    public String c() {
        return email;
    }
}
