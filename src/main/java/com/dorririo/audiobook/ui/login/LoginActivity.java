/*
 * Sign-in screen offering email/password and Facebook login, both handed to a shared UserViewModel
 * that publishes the current user, a loading flag and error messages as LiveData. onCreate binds
 * the views, creates the view model, subscribes to those three streams and registers the Facebook
 * callback, then starts the background zoom animation. Facebook results come back through
 * onActivityResult into callbackManager, whose success callback passes the access token to the
 * view model. The activity closes itself when a non-null user is observed, or in onStart if the
 * view model already reports ready, so it never starts the following screen itself.
 */
package com.dorririo.audiobook.ui.login;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.ui.base.BaseActivity;
import com.dorririo.audiobook.ui.main.playlist.UserViewModel;
import com.dorririo.audiobook.ui.register.RegisterActivity;
import com.dorririo.audiobook.util.InputValidator;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    /**
     * Set in onCreate before any observer or login call. Every method below that touches it
     * assumes it is non-null.
     */
    private UserViewModel viewModel;

    @BindView(R.id.bgLogin)
    ImageView bgLogin;
    @BindView(R.id.ivWhite)
    ImageView ivWhite;
    @BindView(R.id.ivBlue)
    ImageView ivBlue;
    @BindView(R.id.btnLoginFacebook)
    Button btnLoginFacebook;
    @BindView(R.id.etUsername)
    TextInputEditText etUsername;
    @BindView(R.id.layoutUsername)
    TextInputLayout layoutUsername;
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.layoutPassword)
    TextInputLayout layoutPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvRegister)
    TextView tvRegister;

    /**
     * Error text that validateInputs hands to InputValidator for an empty username or password
     * field.
     */
    @BindString(R.string.error_empty_field)
    String errorEmptyField;

    // FACEBOOK
    private CallbackManager callbackManager;

    /**
     * Builds the explicit intent that other screens use to open this one.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    private void observeUser() {
        // The observer is tied to this activity's lifecycle, so it stops receiving updates after
        // destroy and needs no manual removal.
        viewModel.getCurrentUser().observe(this, firebaseUser -> {
            // if user is logged in, finish this activity
            if (firebaseUser != null) finish();
        });
    }

    private void observeLoading() {
        viewModel.getLoading().observe(this, loading -> {
            // True shows the dialog and false hides it. The Facebook success path also shows the
            // dialog directly, before the view model takes over.
            if (loading) showProgressDialog(R.string.msg_logging_in);
            else dismissProgressDialog();
        });
    }

    private void observeMessages() {
        // Each error emitted by the view model is shown as a toast.
        viewModel.getError().observe(this, this::showToast);
    }

    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        // Registers on the LoginManager singleton. The callbacks fire only after callbackManager
        // receives the matching activity result.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                showProgressDialog(R.string.msg_logging_in);

                // if login is successful, log in with the access token
                viewModel.loginWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onError(FacebookException e) {
                // Errors are only logged; nothing is shown to the user from here.
                Timber.d(e);
            }
        });
    }

    private void animateBackground() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        bgLogin.startAnimation(animation);
    }

    private boolean validateInputs() {
        // && short-circuits, so the password field is checked only when the username passes. One
        // click reports at most the first empty field.
        return !InputValidator.isEmpty(layoutUsername, errorEmptyField)
                && !InputValidator.isEmpty(layoutPassword, errorEmptyField);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to callbackManager without checking requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        // for facebook login callback
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnLogin)
    public void onBtnLoginClicked() {
        // Nothing is sent when either field is empty. The username field's text is passed to the
        // view model as the email.
        if (validateInputs()) {
            String email = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            viewModel.login(email, password);
        }
    }

    @OnClick(R.id.btnLoginFacebook)
    public void onBtnLoginFacebookClicked() {
        // login with facebook
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Default provider with no factory, scoped to this activity so it survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        observeUser();
        observeLoading();
        observeMessages();
        // Must run here, before any activity result can arrive, because onActivityResult
        // dereferences callbackManager.
        initFacebookLogin();

        animateBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // if user is already logged in, finish this activity
        if (viewModel.isReady()) finish();
    }

    @OnClick(R.id.tvRegister)
    public void onTvRegisterClicked() {
        // This activity is not finished here, so it stays in the back stack beneath registration.
        startActivity(RegisterActivity.createIntent(this));
    }
}
