package com.dorririo.audiobook.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.ui.albumdetail.AlbumDetailActivity;
import com.dorririo.audiobook.ui.audioplayer.AudioPlayerActivity;
import com.dorririo.audiobook.ui.dialog.ProgressDialogFragment;
import com.dorririo.audiobook.ui.login.LoginActivity;
import com.dorririo.audiobook.ui.settings.SettingsActivity;
import com.dorririo.audiobook.ui.songdetail.SongDetailActivity;

/**
 * Base for all screens; holds the shared navigation helpers and a single progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds only the most recent dialog; calling showProgressDialog again replaces it, so
     * dismissProgressDialog can reach only the last one shown.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Starts a Song detail screen.
     */
    public void openSongDetail(Album album, Song song) {
        startActivity(SongDetailActivity.createIntent(this, album, song));
    }

    /**
     * Shows a short toast message.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress dialog.
     *
     * @param messageResId A message to display in the loading dialog.
     */
    public void showProgressDialog(int messageResId) {
        progressDialog = new ProgressDialogFragment.Builder()
                .setMessageResId(messageResId)
                .build();

        // Tagged with the dialog class name.
        progressDialog.show(getSupportFragmentManager(),
                ProgressDialogFragment.class.getName());
    }

    /**
     * Starts an Album detail screen.
     */
    public void openAlbumDetail(Album album) {
        // AlbumDetailFragment reads this mode: 0 loads the album's songs, 1 a preview, 2 the
        // downloads, 3 the queue.
        startActivity(AlbumDetailActivity.createIntent(this, album, 0));
    }

    /**
     * Starts an Album detail screen in mode 1, showing the favourite songs.
     */
    public void openFavouriteAlbumDetail(Album album) {
        startActivity(AlbumDetailActivity.createIntent(this, album, 1));
    }

    /**
     * Starts an Album detail screen in download mode, showing the download list.
     */
    public void openDownloadedAlbumDetail(Album album) {
        startActivity(AlbumDetailActivity.createIntent(this, album, 2));
    }

    /**
     * Removes a loading progress dialog if it is currently visible to the user.
     */
    public void dismissProgressDialog() {
        // Does nothing once the activity is destroyed, or when no dialog has been shown yet.
        if (!isDestroyed() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void openLogin() {
        startActivity(LoginActivity.createIntent(this));
    }

    public void openSearch() {

    }

    public void openSettings() {
        startActivity(SettingsActivity.createIntent(this));
    }

    public void openAudioPlayer() {
        startActivity(AudioPlayerActivity.createIntent(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when leaving for good, not when destroyed for recreation.
        if (isFinishing()) {
            dismissProgressDialog();
        }
    }
}
