/*
 * Full-screen player screen that binds to AudioPlayerService while it is started and mirrors the
 * service's playback state into its views. Each onStart binds and each onStop unbinds. On
 * connection it hands the service's player to the ExoPlayer view and subscribes to the album, song
 * and mute LiveData. Those observers fill the album, song and header fields that the menu and
 * volume buttons read. Until the service connects and data arrives, those buttons do nothing.
 */
package com.dorririo.audiobook.ui.audioplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.Guideline;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.playback.AudioPlayer;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.ui.base.BaseActivity;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import timber.log.Timber;

public class AudioPlayerActivity extends BaseActivity implements ServiceConnection {
    /**
     * Puts no extras on the intent, because the screen takes everything it shows from the bound
     * service.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AudioPlayerActivity.class);
    }

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnMenu)
    ImageButton btnMenu;
    @BindView(R.id.guideline)
    Guideline guideline;
    @BindView(R.id.tvSongTitle)
    TextView tvSongTitle;
    @BindView(R.id.tvAlbum)
    TextView tvAlbum;
    @BindView(R.id.playerView)
    SimpleExoPlayerView playerView;
    @BindView(R.id.btnVolume)
    ImageButton btnVolume;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private AudioPlayerService service;
    private AudioPlayer audioPlayer;
    /**
     * Latest values pushed by the LiveData observers; both stay null until their first emission.
     */
    private Album album;
    private Song song;

    @OnClick(R.id.btnBack)
    public void onBtnBackClicked() {
        finish();
    }

    @OnClick(R.id.btnMenu)
    public void onBtnMenuClicked() {
        // Both fields must be non-null for openSongDetail, so a tap before the album and song
        // LiveData have emitted is ignored.
        if (album != null && song != null) {
            openSongDetail(album, song);
        }
    }

    @OnClick(R.id.btnVolume)
    public void onBtnVolumeClicked() {
        // Stays null until the first service connection, so a tap before then is ignored.
        if (audioPlayer != null) {
            audioPlayer.toggleMute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when the activity is leaving for good: 0 gives the screen underneath no enter
        // animation, while this one slides out downward.
        if (isFinishing()) {
            overridePendingTransition(
                    0,
                    R.anim.exit_to_bottom
            );
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Timber.d("onServiceConnected");
        // Casts the binder to PlayerBinder, so the service must return that binder type from
        // onBind.
        service = ((AudioPlayerService.PlayerBinder) binder).getService();

        audioPlayer = service.getPlayer();
        // The view drives the underlying ExoPlayer instance, not the AudioPlayer wrapper.
        playerView.setPlayer(audioPlayer.getPlayer());
        // Shows the playback controls right away instead of waiting for a touch.
        playerView.showController();

        // These run after audioPlayer is assigned because each one reads it.
        observeAlbum();
        observeSong();
        observeVolume();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.d("onServiceDisconnected");
        service = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binding in onStart and unbinding in onStop keeps the connection only while the screen is
        // visible; BIND_AUTO_CREATE starts the service if it is not running.
        bindAudioService();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unbindService(this);
    }

    private void bindAudioService() {
        bindService(AudioPlayerService.getStartIntent(this), this, Context.BIND_AUTO_CREATE);
    }

    private void observeSong() {
        // onServiceConnected runs again after every rebind, so this activity's old observers are
        // removed first; otherwise each return to the screen would add another observer.
        audioPlayer.getSongLiveData().removeObservers(this);
        // LiveData hands its latest value to a new observer once the activity is started, so the
        // texts fill as soon as the service connects.
        audioPlayer.getSongLiveData().observe(this, song -> {
            this.song = song;
            // The header shows the song's album name, not a field of the Album object.
            tvTitle.setText(song.album);
            tvSongTitle.setText(song.title);
            tvAlbum.setText(song.album);
        });
    }

    private void observeAlbum() {
        audioPlayer.getAlbumLiveData().removeObservers(this);
        audioPlayer.getAlbumLiveData().observe(this, album -> {
            this.album = album;

            // Load the album cover into the image view
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_placeholder).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

            // Glide.with(ivImage) ties the request to the view, so a newer album cover replaces
            // the pending load for this view.
            Glide.with(ivImage)
                    .applyDefaultRequestOptions(options)
                    .load(album.coverImgUrl)
                    .into(ivImage);
        });
    }

    private void observeVolume() {
        audioPlayer.getMutedLiveData().removeObservers(this);
        audioPlayer.getMutedLiveData().observe(this, isMute -> {
            if (isMute) {
                btnVolume.setImageResource(R.drawable.btn_volume_off);
            } else {
                btnVolume.setImageResource(R.drawable.btn_volume);
            }
        });
    }
}
