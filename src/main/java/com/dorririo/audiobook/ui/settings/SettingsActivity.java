/*
 * Shows a settings screen with a version label and actions for help, support, logout and cancel.
 * onCreate binds the views, gets the activity-scoped UserViewModel and sets the version text to a
 * fixed string. Logout asks the view model to sign out and then closes the screen. Cancel only
 * closes it.
 */
package com.dorririo.audiobook.ui.settings;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.ui.main.playlist.UserViewModel;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvVersionTitle) TextView tvVersionTitle;
    @BindView(R.id.tvVersion) TextView tvVersion;
    @BindView(R.id.tvHelp) TextView tvHelp;
    @BindView(R.id.tvSupport) TextView tvSupport;
    @BindView(R.id.tvLogout) TextView tvLogout;
    @BindView(R.id.btnCancel) Button btnCancel;
    private UserViewModel viewModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @OnClick(R.id.btnCancel) public void onBtnCancelClicked() {
        finish();
    }

    @OnClick(R.id.tvHelp) public void onTvHelpClicked() {

    }

    @OnClick(R.id.tvSupport) public void onTvSupportClicked() {

    }

    /**
     * finish runs right after logout returns and does not wait for any result from it.
     */
    @OnClick(R.id.tvLogout) public void onTvLogoutClicked() {
        viewModel.logout();
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        viewModel =  ViewModelProviders.of(this).get(UserViewModel.class);
        tvVersion.setText("1.0.0");
    }
}
