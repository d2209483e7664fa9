package com.facebook;

/**
 * Stand-in for Facebook login's FacebookException: a failed login.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
