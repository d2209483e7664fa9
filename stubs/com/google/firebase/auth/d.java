package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FacebookAuthProvider under its short name: a(token) is
 * getCredential.
 */
public class d {
    public static a_2 a(String token) {
        return new a_2(token);
    }
}
