package com.dorririo.audiobook.ui.main.playlist;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import android.arch.lifecycle.MutableLiveData;
import com.dorririo.audiobook.LiveEvent;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.b_2;
import com.google.firebase.database.d;
import com.google.firebase.database.f;
import com.google.firebase.database.k;
import com.google.firebase.database.n;

import java.util.HashMap;
import java.util.Map;
import timber.log.Timber;

/**
 * Signs in by email, password or Facebook. Every successful sign-in goes through checkUserDatabase
 * before currentUser is refreshed.
 */
public class UserViewModel extends AndroidViewModel {
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private d database = f.a().b();
    private MutableLiveData<com.google.firebase.auth.m> currentUser = new MutableLiveData<>();
    private LiveEvent<Boolean> loading = new LiveEvent<>();
    private LiveEvent<String> error = new LiveEvent<>();

    public UserViewModel(Application application) {
        super(application);

        // currentUser starts as the already signed-in user, which may be null.
        currentUser.setValue(firebaseAuth.a());
        loading.setValue(false);
    }

    public void loginWithFacebook(com.facebook.AccessToken token) {
        Timber.d("handleFacebookAccessToken:" + token);
        loading.setValue(true);

        com.google.firebase.auth.a_2 credential = com.google.firebase.auth.d.a(token.getToken());
        firebaseAuth.a(credential)
                .a(task -> {
                    // On success loading stays true here; only the failure branch clears it.
                    if (task.b()) {
                        Timber.d("signInWithCredential:success");
                        checkUserDatabase(firebaseAuth.a());
                    } else {
                        Timber.w("signInWithCredential:failure", task.d());
                        loading.setValue(false);
                        error.setValue(task.d().getMessage());
                    }
                });
    }

    public void register(String email, String password) {
        loading.setValue(true);
        firebaseAuth.b(email, password)
                .a(task -> {
                    if (task.b()) {
                        checkUserDatabase(firebaseAuth.a());
                    } else {
                        Timber.e("register:" + task.d());
                        loading.setValue(false);
                        error.setValue(task.d().getMessage());
                    }
                });
    }

    public void login(String email, String password) {
        loading.setValue(true);
        firebaseAuth.a(email, password)
                .a(task -> {
                    if (task.b()) {
                        checkUserDatabase(firebaseAuth.a());
                    } else {
                        Timber.e("login:" + task.d());
                        loading.setValue(false);
                        error.setValue(task.d().getMessage());
                    }
                });
    }

    /**
     * This depends only on the auth session, not on whether the users record exists.
     */
    public boolean isLoggedIn() {
        return firebaseAuth.a() != null;
    }

    public boolean isReady() {
        // Ready means signed in and no sign-in or registration still in progress.
        return firebaseAuth.a() != null && !loading.getValue();
    }

    public void logout() {
        com.facebook.login.LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().c();
    }

    private void checkUserDatabase(com.google.firebase.auth.m user) {
        // The user record lives under "users", keyed by the auth user id.
        d myUserRef = database.a("users").a(user.f());
        myUserRef.a(true);
        myUserRef.b(new n() {
            @Override
            public void a(com.google.firebase.database.a_2 snapshot) {
                Timber.d("checkUserDatabase:" + snapshot);
                // Create the user entry on first sign-in
                if (snapshot.a() == null) {
                    createUser(user);
                } else {
                    reloadUser();
                    loading.setValue(false);
                }
            }

            @Override
            public void a(b_2 error) {
                Timber.e("checkUserDatabase:" + error.c());
                loading.setValue(false);
                UserViewModel.this.error.setValue(error.b());
            }
        });
    }

    private void createUser(com.google.firebase.auth.m fbUser) {
        String userId = fbUser.f();
        Map<String, Object> childUpdates = new HashMap<>();
        // The user record and an empty favourites album with duration 0 and size 0 are sent in one
        // call, so a new user starts with both.
        childUpdates.put("/users/" + userId + "/name", fbUser.a());
        childUpdates.put("/users/" + userId + "/email", fbUser.c());
        childUpdates.put("/users/" + userId + "/created_at", k.a);
        childUpdates.put("/users/" + userId + "/updated_at", k.a);
        childUpdates.put("/favourite_albums/" + userId + "/duration", 0);
        childUpdates.put("/favourite_albums/" + userId + "/size", 0);
        f.a().b()
                .a(childUpdates)
                .a(task -> {
                    if (task.b()) {
                        reloadUser();
                    } else {
                        Timber.e("addUser:" + task.d());
                        // On failure currentUser is not refreshed and keeps its earlier value.
                        error.setValue(task.d().getMessage());
                    }
                    // loading is cleared on both outcomes of the write.
                    loading.setValue(false);
                });
    }

    private void reloadUser() {
        currentUser.setValue(firebaseAuth.a());
    }

    public MutableLiveData<com.google.firebase.auth.m> getCurrentUser() {
        return currentUser;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveEvent<String> getError() {
        return error;
    }
}
