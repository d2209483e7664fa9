package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential under its short name: carries a Facebook
 * access token.
 */
public class a_2 {
    final String token;

    a_2(String token) {
        this.token = token;
    }
}
