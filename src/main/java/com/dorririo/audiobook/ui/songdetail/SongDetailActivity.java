/*
 * Shows one song of an album with its cover, title and album name, plus toggles for marking it as
 * a favourite and for downloading or removing it. The album and song arrive as Parceler-wrapped
 * intent extras and are unwrapped in onCreate. UserViewModel answers whether someone is logged in.
 * SongDetailViewModel, built through ViewModelFactory, reports the favourite and downloaded states
 * as LiveData, which the observers turn into each toggle's text, icon and selected state. The
 * favourite listener is attached in onResume only for a logged-in user and detached in onPause,
 * and both toggles send a logged-out user to login instead.
 */
package com.dorririo.audiobook.ui.songdetail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorririo.audiobook.ViewModelFactory;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.service.DownloadService;
import com.dorririo.audiobook.ui.base.BaseActivity;
import com.dorririo.audiobook.ui.main.playlist.UserViewModel;
import com.dorririo.audiobook.util.FileUtils;

import org.parceler.Parcels;

import java.io.File;
import timber.log.Timber;

public class SongDetailActivity extends BaseActivity {

    @BindView(R.id.ivImage) ImageView ivImage;
    @BindView(R.id.cardView) CardView cardView;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvAlbum) TextView tvAlbum;
    @BindView(R.id.tvFavourite) TextView tvFavourite;
    @BindView(R.id.tvDownloaded) TextView tvDownloaded;
    @BindView(R.id.btnCancel) Button btnCancel;
    private UserViewModel userViewModel;
    private SongDetailViewModel songViewModel;
    private Album album;
    private Song song;
    /**
     * Stays null until the first favourite update arrives. The favourite toggle ignores taps while
     * it is null, so a tap cannot act before the current state is known.
     */
    private Boolean isFavourite;

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static Intent createIntent(Context context, Album album, Song song) {
        Intent intent = new Intent(context, SongDetailActivity.class);
        intent.putExtra("album", Parcels.wrap(album));
        intent.putExtra("song", Parcels.wrap(song));
        return intent;
    }

    /**
     * The selected state doubles as the current value, and onTvFavouriteClicked reads it back to
     * decide what to send.
     */
    private void updateFavouriteView(boolean status) {
        if (status) {
            tvFavourite.setSelected(true);
            tvFavourite.setText(R.string.action_remove_favourite);
            tvFavourite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_active, 0, 0, 0);
        } else {
            tvFavourite.setSelected(false);
            tvFavourite.setText(R.string.action_favourite);
            tvFavourite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav, 0, 0, 0);
        }
    }

    /**
     * The selected flag set here is read by onTvDownloadedClicked to choose the value passed to
     * setDownloaded.
     */
    private void updateDownloadedView(Boolean status) {
        if (status) {
            tvDownloaded.setSelected(true);
            tvDownloaded.setText(R.string.action_remove_song);
            tvDownloaded.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
        } else {
            tvDownloaded.setSelected(false);
            tvDownloaded.setText(R.string.action_download);
            tvDownloaded.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0);
        }
    }

    private void bindSongDetails() {
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The cover comes from the album, not the song. The placeholder shows until the image
        // loads, and DiskCacheStrategy.ALL caches both the source and the transformed image.
        Glide.with(this)
                .applyDefaultRequestOptions(options)
                .load(album.coverImgUrl)
                .into(ivImage);

        tvTitle.setText(song.title);
        // Uses the song's own album field, which setFavourite fills from the album title only when
        // it is null.
        tvAlbum.setText(song.album);
    }

    private void observeFavourite() {
        // Each update records the value in isFavourite, which unlocks the toggle, and then redraws
        // the toggle.
        songViewModel.getIsFavourite().observe(this, status -> {
            Timber.d("isFav:" + status);
            this.isFavourite = status;
            updateFavouriteView(status);
        });
    }

    private void observeDownloaded() {
        // checkSongDownloaded starts its lookup only on the first call for this view model, so a
        // re-created activity gets the same LiveData without a new query.
        songViewModel.checkSongDownloaded(song).observe(this, status -> {
            Timber.d("isDownloaded:" + status);
            updateDownloadedView(status);
        });
    }

    @OnClick(R.id.btnCancel) public void onBtnCancelClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_detail);
        ButterKnife.bind(this);

        // The extras must be unwrapped before bindSongDetails and observeDownloaded, which read
        // album and song.
        album = Parcels.unwrap(getIntent().getParcelableExtra("album"));
        song = Parcels.unwrap(getIntent().getParcelableExtra("song"));

        ViewModelFactory factory = ViewModelFactory.getInstance(
                this.getApplication());

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        songViewModel =  ViewModelProviders.of(this, factory).get(SongDetailViewModel.class);

        bindSongDetails();
        observeFavourite();
        observeDownloaded();
    }

    /**
     * Attaching here and removing in onPause keeps the listener active only while the screen is in
     * front. A user who logs in from this screen gets the listener on returning.
     */
    @Override protected void onResume() {
        super.onResume();

        if (userViewModel.isLoggedIn()) {
            songViewModel.observeFavourite(song);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        songViewModel.removeFavouriteListener();
    }

    @OnClick(R.id.tvFavourite) public void onTvFavouriteClicked() {
        if (!userViewModel.isLoggedIn()) {
            openLogin();
        } else {
            // Example: if the toggle is selected, the view first flips to unselected, so
            // isSelected() then gives false and the view model is asked to remove the song. The
            // view changes before the database confirms.
            if (isFavourite != null) {
                updateFavouriteView(!tvFavourite.isSelected());
                songViewModel.setFavourite(tvFavourite.isSelected(), album, song);
            }
        }
    }

    @OnClick(R.id.tvDownloaded) public void onTvDownloadedClicked() {

        if (!userViewModel.isLoggedIn()) {
            openLogin();
        } else {
            // A download starts only when no file exists for the title. In every case
            // setDownloaded gets the opposite of the selected state, and the view model acts only
            // when that value is false, meaning the song was shown as downloaded.
            File file = FileUtils.getSongFile(this, song.title);
            if (!file.exists()) {
                Timber.d("clickDownload file not exists");
                startDownload();
            }
            songViewModel.setDownloaded(!tvDownloaded.isSelected(), song);
        }
    }

    void startDownload() {

        Intent intent =  DownloadService.createDownloadIntent(this,
                song,
                album,
                "com.dorririo.audiobook.bible.downloadservice.ACTION_DOWNLOAD");
        // From Android O on, starting a service from here uses startForegroundService, which
        // requires the service to call startForeground soon after. Earlier versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

}
