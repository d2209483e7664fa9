package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FacebookAuthProvider: getCredential(token) makes the
 * credential of a Facebook access token.
 */
public class FacebookAuthProvider {
    public static AuthCredential getCredential(String token) {
        return new AuthCredential(token);
    }
}
