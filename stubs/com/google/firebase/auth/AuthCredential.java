package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential: carries a Facebook
 * access token.
 */
public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
