package com.facebook;

/**
 * Stand-in for Facebook login's AccessToken: the token string of a Facebook sign-in, and the
 * current one (set by a successful login result, cleared by LoginManager.logOut()).
 */
public class AccessToken {
    /**
     * The string extra of a login result that carries the token (see CallbackManager); there is
     * no Facebook screen, so whoever delivers the result sets it.
     */
    public static final String EXTRA_TOKEN = "access_token";

    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + "}";
    }
}
