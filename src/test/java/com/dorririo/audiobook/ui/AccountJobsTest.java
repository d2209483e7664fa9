/*
 * Drives the register, login and settings screens under Robolectric and checks what they leave
 * behind in the Firebase auth state, the database tree and the UI. Each test starts from
 * TestSupport.reset(), types into fields by id and clicks. It then either checks results that
 * appear at once, such as field errors and finishing, or waits with idleUntil for asynchronous
 * auth work before reading the database with read(). existingAccount seeds a signed-out account
 * whose users record exists, and deliverResult hands the Facebook login flow its activity result
 * directly.
 */
package com.dorririo.audiobook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorririo.audiobook.TestSupport;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.ui.dialog.ProgressDialogFragment;
import com.dorririo.audiobook.ui.login.LoginActivity;
import com.dorririo.audiobook.ui.register.RegisterActivity;
import com.dorririo.audiobook.ui.settings.SettingsActivity;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.dorririo.audiobook.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Used both as the typed username and as the email the tests expect on the signed-in user and
     * in the users record.
     */
    private static final String EMAIL = "ann@example.com";
    /**
     * The exact error text assertFieldError expects on a TextInputLayout whose field was left
     * blank.
     */
    private static final String FIELD_ERROR = "This field is required";

    @Before
    public void setUp() throws Exception {
        // Clears singletons, Firebase state, the Facebook token and ButterKnife's click guard, so
        // no signed-in user or database content carries over from an earlier test.
        TestSupport.reset();
    }

    @Test
    public void registerWithEmptyUsernameShowsFieldError() {
        // setup() runs create, start, resume and visible, so views are bound and clickable.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Only the password is filled, so validation must reject the blank username before any
        // auth call; the null current user checked below confirms nothing was created.
        type(activity, R.id.etPassword, "secret1");
        activity.findViewById(R.id.btnRegister).performClick();
        assertFieldError(activity, R.id.layoutUsername, R.id.etUsername);
        assertFalse(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void registerCreatesAccountAndUserRecordsThenCloses() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.etUsername, EMAIL);
        type(activity, R.id.etPassword, "secret1");
        activity.findViewById(R.id.btnRegister).performClick();
        // Commits the progress dialog fragment that the click queued, so progressDialog can find
        // it by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = progressDialog(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Registering…",
                ((TextView) dialog.getView().findViewById(R.id.tvMessage)).getText().toString());

        // Registration is asynchronous; the activity finishing signals that the account and both
        // records were written.
        TestSupport.idleUntil(activity::isFinishing);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(EMAIL, read("users/" + uid + "/email"));
        // Only the type of the timestamps is checked, so any Long value passes.
        assertTrue(read("users/" + uid + "/created_at") instanceof Long);
        assertTrue(read("users/" + uid + "/updated_at") instanceof Long);
        // A new account gets an empty favourites record with zero duration and zero size.
        assertEquals(0L, read("favourite_albums/" + uid + "/duration"));
        assertEquals(0L, read("favourite_albums/" + uid + "/size"));
        // The dismissal is also a pending fragment transaction and must run before the dialog is
        // expected gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(progressDialog(activity));
    }

    @Test
    public void registerWithTakenEmailShowsToastAndStaysOpen() throws Exception {
        // Seeds an account with EMAIL, so registering the same address fails.
        existingAccount();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.etUsername, EMAIL);
        type(activity, R.id.etPassword, "other22");
        activity.findViewById(R.id.btnRegister).performClick();
        // The failure arrives asynchronously as a toast; waiting for any toast text avoids a fixed
        // delay.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email address is already in use by another account.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The failed registration must sign nobody in, since existingAccount signed out.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void loginWithEmptyPasswordShowsFieldError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.etUsername, EMAIL);
        activity.findViewById(R.id.btnLogin).performClick();
        assertFieldError(activity, R.id.layoutPassword, R.id.etPassword);
        // Only the blank field is flagged; the filled username has no error.
        assertNull(((TextInputLayout) activity.findViewById(R.id.layoutUsername)).getError());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordShowsToastThenRightOneCloses() throws Exception {
        existingAccount();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.etUsername, EMAIL);
        // The same activity is reused for the second attempt, so it must stay open after a failed
        // login.
        type(activity, R.id.etPassword, "wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The password is invalid or the user does not have a password.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Only the password is replaced with the one existingAccount used; the username field
        // still holds EMAIL.
        type(activity, R.id.etPassword, "secret1");
        activity.findViewById(R.id.btnLogin).performClick();
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(progressDialog(activity));
    }

    @Test
    public void loginRegisterLinkOpensRegister() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tvRegister).performClick();
        // The shadow records the started intent without launching RegisterActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginClosesOnStartWhenAlreadySignedIn() {
        // Creating the user also signs them in, so LoginActivity finds a current user and finishes
        // during setup.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookLoginSignsInWritesUserAndCloses() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btnLoginFacebook).performClick();
        // The click records no started activity, so the login result is delivered by hand below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A successful result carrying a token must sign in and write the users and
        // favourite_albums records, as email registration does.
        deliverResult(activity, Activity.RESULT_OK,
                new Intent().putExtra(AccessToken.EXTRA_TOKEN, "fb-token"));
        TestSupport.idleUntil(activity::isFinishing);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertNotNull(read("users/" + uid + "/created_at"));
        assertEquals(0L, read("favourite_albums/" + uid + "/size"));
    }

    @Test
    public void facebookLoginCancelledStaysOpen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btnLoginFacebook).performClick();
        // A cancelled result with no data must leave nobody signed in and write no users node at
        // all.
        deliverResult(activity, Activity.RESULT_CANCELED, null);
        // Lets any posted callback run before checking that nothing happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(read("users"));
    }

    @Test
    public void settingsShowsVersionLogoutSignsOutAndCancelCloses() {
        // Signs in by email and also sets a Facebook token, so logout has both to clear.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, "secret1");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        SettingsActivity cancelled = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Cancel only closes the screen; the user is still signed in afterwards.
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        // One click signs out of Firebase, clears the Facebook token and closes the screen.
        activity.findViewById(R.id.tvLogout).performClick();
        assertTrue(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** An account that has signed in before, so its users record exists. */
    private static void existingAccount() {
        // Creating the user leaves them signed in, which is needed to learn the uid.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, "secret1");
        // Written directly, as an earlier sign-in would have done, so the login and register paths
        // find an existing record.
        TestSupport.db().child("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/email").setValue(EMAIL);
        // Signs out so the test starts at the login state with the account already present.
        FirebaseAuth.getInstance().signOut();
        // Runs the queued database write before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checks both the error text on the wrapping layout and that the EditText's background was
     * swapped to the error drawable.
     */
    private static void assertFieldError(Activity activity, int layoutId, int editId) {
        TextInputLayout layout = activity.findViewById(layoutId);
        // String.valueOf turns a null error into "null", so the assertion fails with a readable
        // message instead of a NullPointerException.
        assertEquals(FIELD_ERROR, String.valueOf(layout.getError()));
        assertEquals(R.drawable.bg_edit_text_error,
                shadowOf(activity.findViewById(editId).getBackground()).getCreatedFromResId());
    }

    /**
     * Looks the dialog up by the ProgressDialogFragment class name used as its tag; it returns
     * null once the dismissal has been committed.
     */
    private static DialogFragment progressDialog(AppCompatActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.class.getName());
    }

    /** Delivers an activity result the way the framework does. */
    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        // Calls Activity's hidden dispatchActivityResult with a null target id, request code 1 and
        // a "test" reason, so the result goes through the activity's normal result handling.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, null), ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(String.class, "test"));
    }
}
