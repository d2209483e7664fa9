package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth: local accounts kept in memory. a() is the
 * current user, a(email, password) signs in, b(email, password) creates an account and signs in,
 * a(credential) signs in with a Facebook credential (one user per token), c() signs out. Tasks
 * complete on the main thread; a refusal fails with Firebase's message. Users get no display name
 * (email sign-up gives none; the Facebook profile is not reachable). {@link #reset()} is the
 * stand-in's own: it drops the instance, with its accounts and current user.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, m> emailUsers = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, m> facebookUsers = new HashMap<>();
    private m currentUser;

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

    public m a() {
        return currentUser;
    }

    public Task<Void> a(String email, String password) {
        m user = emailUsers.get(email);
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

    public Task<Void> b(String email, String password) {
        if (emailUsers.containsKey(email)) {
            return finish(new Exception("The email address is already in use by another account."));
        }
        m user = new m(newUid(), null, email);
        emailUsers.put(email, user);
        passwords.put(email, password);
        return signIn(user);
    }

    public Task<Void> a(a_2 credential) {
        m user = facebookUsers.get(credential.token);
        if (user == null) {
            user = new m(newUid(), null, null);
            facebookUsers.put(credential.token, user);
        }
        return signIn(user);
    }

    public void c() {
        currentUser = null;
    }

    private Task<Void> signIn(m user) {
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
