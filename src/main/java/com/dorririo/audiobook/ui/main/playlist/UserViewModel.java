/*
 * Handles Firebase authentication by email/password and by Facebook token, and exposes the
 * signed-in user, a loading flag and error messages to observers. Each sign-in or register call
 * sets loading to true and calls Firebase. On success it passes to checkUserDatabase, which
 * creates the user's database entries on first sign-in or refreshes currentUser otherwise. Every
 * failure and completion path shown sets loading back to false, and failures also post the
 * exception message to error. isLoggedIn and isReady read FirebaseAuth directly instead of
 * currentUser.
 */
package com.dorririo.audiobook.ui.main.playlist;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.dorririo.audiobook.LiveEvent;
import com.dorririo.audiobook.data.User;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class UserViewModel extends AndroidViewModel {
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private MutableLiveData<FirebaseUser> currentUser = new MutableLiveData<>();
    private LiveEvent<Boolean> loading = new LiveEvent<>();
    private LiveEvent<String> error = new LiveEvent<>();

    public UserViewModel(Application application) {
        super(application);

        currentUser.setValue(firebaseAuth.getCurrentUser());
        // Seeding false matters because isReady unboxes loading.getValue().
        loading.setValue(false);
    }

    /**
     * The Facebook access token string is turned into a Firebase credential, then signed in like
     * the email paths.
     */
    public void loginWithFacebook(com.facebook.AccessToken token) {
        Timber.d("handleFacebookAccessToken:" + token);
        loading.setValue(true);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Timber.d("signInWithCredential:success");
                        // After a successful sign-in, getCurrentUser() returns the newly signed-in
                        // user, which checkUserDatabase then looks up.
                        checkUserDatabase(firebaseAuth.getCurrentUser());
                    } else {
                        Timber.w("signInWithCredential:failure", task.getException());
                        loading.setValue(false);
                        error.setValue(task.getException().getMessage());
                    }
                });
    }

    public void register(String email, String password) {
        loading.setValue(true);
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        checkUserDatabase(firebaseAuth.getCurrentUser());
                    } else {
                        Timber.e("register:" + task.getException());
                        loading.setValue(false);
                        error.setValue(task.getException().getMessage());
                    }
                });
    }

    public void login(String email, String password) {
        loading.setValue(true);
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        checkUserDatabase(firebaseAuth.getCurrentUser());
                    } else {
                        Timber.e("login:" + task.getException());
                        loading.setValue(false);
                        error.setValue(task.getException().getMessage());
                    }
                });
    }

    /**
     * Reads FirebaseAuth directly, so the result follows logout() at once.
     */
    public boolean isLoggedIn() {
        return firebaseAuth.getCurrentUser() != null;
    }

    /**
     * True only while signed in and no sign-in, register or user-creation flow is in progress.
     */
    public boolean isReady() {
        return firebaseAuth.getCurrentUser() != null && !loading.getValue();
    }

    /**
     * Signs out of both the Facebook SDK and Firebase, so a later Facebook login starts afresh.
     */
    public void logout() {
        com.facebook.login.LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
    }

    private void checkUserDatabase(FirebaseUser user) {
        DatabaseReference userRef = database.child(User.TABLE_NAME).child(user.getUid());
        userRef.keepSynced(true);
        // A single read answers once and detaches. keepSynced lets that read be served from the
        // local cache.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Timber.d("checkUserDatabase:" + snapshot);
                // Create the user entry on first sign-in
                if (snapshot.getValue() == null) {
                    // A new user is created here, and loading is cleared later in createUser's
                    // completion.
                    createUser(user);
                } else {
                    // For an existing user, currentUser is refreshed first and only then is
                    // loading cleared.
                    reloadUser();
                    loading.setValue(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Timber.e("checkUserDatabase:" + error.getMessage());
                loading.setValue(false);
                UserViewModel.this.error.setValue(error.getMessage());
            }
        });
    }

    private void createUser(FirebaseUser user) {
        String userId = user.getUid();
        // updateChildren writes all these paths in one atomic multi-path update.
        // ServerValue.TIMESTAMP is replaced by the server's time, and the favourites entry starts
        // with duration 0 and size 0.
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("/users/" + userId + "/name", user.getDisplayName());
        childUpdates.put("/users/" + userId + "/email", user.getEmail());
        childUpdates.put("/users/" + userId + "/created_at", ServerValue.TIMESTAMP);
        childUpdates.put("/users/" + userId + "/updated_at", ServerValue.TIMESTAMP);
        childUpdates.put("/favourite_albums/" + userId + "/duration", 0);
        childUpdates.put("/favourite_albums/" + userId + "/size", 0);
        FirebaseDatabase.getInstance().getReference()
                .updateChildren(childUpdates)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        reloadUser();
                    } else {
                        Timber.e("addUser:" + task.getException());
                        error.setValue(task.getException().getMessage());
                    }
                    // Cleared on both outcomes, so a failed write does not leave the flow marked
                    // as loading.
                    loading.setValue(false);
                });
    }

    private void reloadUser() {
        // Re-reads the Firebase user and posts it, which notifies currentUser's observers even if
        // the user is the same.
        currentUser.setValue(firebaseAuth.getCurrentUser());
    }

    public MutableLiveData<FirebaseUser> getCurrentUser() {
        return currentUser;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveEvent<String> getError() {
        return error;
    }
}
