/*
 * Shows a registration screen with username and password fields over a zooming background image.
 * onCreate binds the views, gets a UserViewModel scoped to this activity, and subscribes to its
 * current-user, loading and error streams before it starts the animation. Tapping register checks
 * that both fields are filled and passes their text to the view model. The results come back
 * through the observers: a non-null user closes the screen, the loading flag shows or hides a
 * progress dialog, and each error is shown as a toast.
 */
package com.dorririo.audiobook.ui.register;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.ui.base.BaseActivity;
import com.dorririo.audiobook.ui.main.playlist.UserViewModel;
import com.dorririo.audiobook.util.InputValidator;
import com.dorririo.audiobook.view.CustomTextInputLayout;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.btnBack) ImageButton btnBack;
    @BindView(R.id.etUsername) TextInputEditText etUsername;
    @BindView(R.id.layoutUsername) CustomTextInputLayout layoutUsername;
    @BindView(R.id.etPassword) TextInputEditText etPassword;
    @BindView(R.id.layoutPassword) CustomTextInputLayout layoutPassword;
    @BindView(R.id.btnRegister) Button btnRegister;
    @BindView(R.id.bgRegister) ImageView bgRegister;
    /**
     * Message given to the validator for an empty field. It is filled in during binding, so it has
     * no value until ButterKnife.bind has run.
     */
    @BindString(R.string.error_empty_field) String errorEmptyField;
    private UserViewModel viewModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    private void animateBackground() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        bgRegister.startAnimation(animation);
    }

    /**
     * A null user, as before any registration has finished, is ignored and the screen stays open.
     * Only a non-null value closes it.
     */
    private void observeRegisterResult() {
        viewModel.getCurrentUser().observe(this, user -> {
            if (user != null) {
                finish();
            }
        });
    }

    private void observeLoading() {
        viewModel.getLoading().observe(this, loading -> {
            if (loading) {
                showProgressDialog(R.string.msg_registering);
            } else {
                dismissProgressDialog();
            }
        });
    }

    private void observeErrors() {
        viewModel.getError().observe(this, this::showToast);
    }

    /**
     * The && short-circuits, so when the username is empty the password field is not checked on
     * that pass.
     */
    private boolean validateInputs() {
        return !InputValidator.isEmpty(layoutUsername, errorEmptyField) &&
                !InputValidator.isEmpty(layoutPassword, errorEmptyField);
    }

    @OnClick(R.id.btnBack) public void onBtnBackClicked() {
        finish();
    }

    /**
     * Does nothing when validation fails. The outcome of register arrives through the observers
     * set up in onCreate, not as a return value.
     */
    @OnClick(R.id.btnRegister) public void onBtnRegisterClicked() {
        if (validateInputs()) {
            String username = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            viewModel.register(username, password);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come after setContentView so the views exist, and before the observers and
        // the animation, which use the bound fields.
        ButterKnife.bind(this);

        // The provider keeps this view model across configuration changes, so the subscriptions
        // made again in each onCreate reattach to the same LiveData values.
        viewModel =  ViewModelProviders.of(this).get(UserViewModel.class);
        observeRegisterResult();
        observeLoading();
        observeErrors();

        animateBackground();
    }
}
