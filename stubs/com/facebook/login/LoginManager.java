package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for Facebook login's LoginManager. Logging in starts no Facebook screen: the outcome
 * arrives as an activity result that the CallbackManager turns into the registered callback.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    /** Does nothing visible: there is no Facebook screen to start. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    }

    /** Clears the current token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
