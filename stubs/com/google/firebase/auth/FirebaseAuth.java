package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth: local accounts kept in memory. A Facebook
 * credential signs in one user per token. Tasks complete on the main thread; a refusal fails with
 * Firebase's message. Users get no display name (email sign-up gives none; the Facebook profile
 * is not reachable). {@link #reset()} is the stand-in's own: it drops the instance, with its
 * accounts and current user.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> emailUsers = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> facebookUsers = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Void> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = emailUsers.get(email);
        if (user == null) {
            return finish(new Exception("There is no user record corresponding to this identifier."
                    + " The user may have been deleted."));
        }
        if (!password.equals(passwords.get(email))) {
            return finish(new Exception(
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    public Task<Void> createUserWithEmailAndPassword(String email, String password) {
        if (emailUsers.containsKey(email)) {
            return finish(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(newUid(), null, email);
        emailUsers.put(email, user);
        passwords.put(email, password);
        return signIn(user);
    }

    public Task<Void> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = facebookUsers.get(credential.token);
        if (user == null) {
            user = new FirebaseUser(newUid(), null, null);
            facebookUsers.put(credential.token, user);
        }
        return signIn(user);
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<Void> signIn(FirebaseUser user) {
        currentUser = user;
        return finish(null);
    }

    private static Task<Void> finish(Exception error) {
        Task<Void> task = new Task<>();
        task.complete(error);
        return task;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
