package com.dorririo.audiobook.ui.albumdetail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorririo.audiobook.ViewModelFactory;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.playback.AudioPlayer;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.service.DownloadService;
import com.dorririo.audiobook.ui.base.BaseActivity;

import java.util.List;

import org.parceler.Parcels;
import timber.log.Timber;


/**
 * Shows one album through AlbumDetailFragment and a now-playing bar, and stays bound to the player
 * and download services between onStart and onStop.
 */
public class AlbumDetailActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnSearch)
    ImageButton btnSearch;
    @BindView(R.id.guideline)
    Guideline guideline;
    @BindView(R.id.tvTitlePlaying)
    TextView tvTitlePlaying;
    @BindView(R.id.tvAlbumPlaying)
    TextView tvAlbumPlaying;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.layoutPlayingIndicator)
    CardView layoutPlayingIndicator;

    private AlbumDetailViewModel viewModel;
    private DownloadService downloadService;
    private AudioPlayerService audioPlayerService;
    private AudioPlayer playbackController;
    private Album album;
    /**
     * Mode 0 to 3, passed on to the fragment unchanged; it is 0 when the intent has no "mode"
     * extra.
     */
    private int mode;

    /* Connection to the audio player service.
     */
    private final ServiceConnection audioPlayerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.d("onAudioPlayerServiceConnected");

            // The cast holds only for the binder that AudioPlayerService returns from binding.
            AudioPlayerService.PlayerBinder binder = (AudioPlayerService.PlayerBinder) service;
            audioPlayerService = binder.getService();
            // The play-state and playing-song observers are registered only after this point
            // because both use playbackController.
            playbackController = audioPlayerService.getPlayer();

            //observe playing song and play state.
            observePlayingSong();
            observePlayState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.d("onAudioPlayerServiceDisconnected");
            // Android calls this only when the service is lost unexpectedly, not on unbindService.
            audioPlayerService = null;
        }
    };

    /* Connection to the download service.
     */
    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            downloadService = binder.getService();

            observeDownloadState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.d("onServiceDisconnected");
            downloadService = null;
        }
    };

    /**
     * The "album" and "mode" keys must match the ones read back in onCreate.
     */
    public static Intent createIntent(Context context, Album album, int mode) {

        Intent i = new Intent(context, AlbumDetailActivity.class);
        i.putExtra("album", Parcels.wrap(album));
        i.putExtra("mode", mode);
        return i;
    }

    private void showAlbumFragment(Bundle savedInstanceState) {

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {

            AlbumDetailFragment fragment = AlbumDetailFragment.newInstance(album, mode);
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer,
                    fragment,
                    AlbumDetailFragment.class.getName()).commit();
        }
    }

    /**
     * Starts a {@link AudioPlayerService} to play the selected song from this album.
     *
     * @param songs      The songs to play
     * @param album      The Parent album of all songs;
     * @param position   The list index of the selected song.
     * @param playAll Flag passed to the service with the play request.
     */
    private void startPlayback(List<Song> songs,
                               Album album,
                               int position,
                               boolean playAll) {

        Intent startIntent = AudioPlayerService.createPlayIntent(this,
                songs,
                album,
                position,
                playAll,
                AudioPlayerService.ACTION_START);
        // From Android 8.0 a service started this way must call startForeground soon afterwards,
        // or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
    }

    private void showAlbumTitle() {

        tvTitle.setText(album.title);
    }

    /**
     * Handles state of the playback
     * If the player is ready to play, switch icon to Pause, vice versa
     */
    private void observePlayState() {

        // The observer is tied to this activity's lifecycle, so the icon updates only while the
        // activity is started.
        playbackController.getPlayWhenReadyLiveData().removeObservers(this);
        playbackController.getPlayWhenReadyLiveData().observe(this, (isPlaying) -> {

            if (isPlaying) {
                btnPlay.setImageResource(R.drawable.btn_pause);
            } else {
                btnPlay.setImageResource(R.drawable.btn_play);
            }
        });
    }

    /**
     * Starts listening Play tap events to start playback of requested Song.
     */
    private void observePlayRequests() {

        // Play taps pass false as the play-all flag and shuffle taps pass true; nothing else differs
        // between the two.
        viewModel.getPlayEvents().observe(this, (event) -> {

            startPlayback(event.getSongs(),
                    event.getAlbum(),
                    event.getPosition(),
                    false);
        });
    }

    /**
     * Starts listening Song tap events to open the detail of requested Song.
     */
    private void observeSongDetailRequests() {

        viewModel.getSongEvents().observe(this, (event) -> {
            openSongDetail(event.getAlbum(), event.getSong());
        });
    }

    /**
     * Starts listening Shuffle tap events to start playback of requested Song.
     */
    private void observeShuffleRequests() {
        viewModel.getShuffleEvents().observe(this, (event) -> {

            startPlayback(event.getSongs(),
                    event.getAlbum(),
                    event.getPosition(),
                    true);
        });
    }

    /**
     * Binds to the Audio Player service
     */
    private void bindAudioPlayerService() {

        Intent intent = AudioPlayerService.getStartIntent(this);
        // BIND_AUTO_CREATE creates the service if needed. Binding alone does not start it, so it
        // keeps running after unbinding only if startPlayback started it.
        bindService(intent, audioPlayerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds to the Download service
     */
    private void bindDownloadService() {

        Intent intent = DownloadService.getIntent(this);
        bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Listens to Playing Song
     */
    private void observePlayingSong() {

        playbackController.getSongLiveData().removeObservers(this);
        playbackController.getSongLiveData().observe(this, (song -> {

            //update selected song.
            viewModel.selectSong(song);

            //show playing song
            tvAlbumPlaying.setText(song.album);
            tvTitlePlaying.setText(song.title);

            //update indicator
            layoutPlayingIndicator.setVisibility(View.VISIBLE);

        }));
    }

    /**
     * Gets download events.
     */
    private void observeDownloadState() {

        // Every download update is sent through the view model's navigate events, which
        // AlbumDetailFragment observes to redraw its list.
        downloadService.getUpdates().removeObservers(this);
        downloadService.getUpdates().observe(this,
                (update -> viewModel.getDownloadUpdateEvents().post()));
    }

    @OnClick(R.id.btnBack)
    public void onBtnBackClicked() {
        finish();
    }

    @OnClick(R.id.btnSearch)
    public void onBtnSearchClicked() {
        openSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        ButterKnife.bind(this);

        //read album and mode from intent
        album = Parcels.unwrap(getIntent().getParcelableExtra("album"));
        mode = getIntent().getIntExtra("mode", 0);

        // Must exist before the observe calls below, because each of them uses viewModel.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication()))
                .get(AlbumDetailViewModel.class);

        //show album title
        showAlbumTitle();

        //show fragment
        showAlbumFragment(savedInstanceState);

        //resume listening Play events from adapter
        observePlayRequests();

        //resume listening Song events from adapter
        observeSongDetailRequests();

        //resume listening Shuffle events from adapter
        observeShuffleRequests();
    }

    @OnClick(R.id.layoutPlayingIndicator)
    public void onLayoutPlayingIndicatorClicked() {
        openAudioPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binding here and unbinding in onStop keeps the two connections paired across every start
        // and stop.
        bindAudioPlayerService();
        bindDownloadService();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unbinding does not call onServiceDisconnected, so the service and controller fields keep
        // their last values after a stop.
        unbindService(audioPlayerConnection);
        unbindService(downloadConnection);
    }

    @OnClick(R.id.btnPlay)
    public void onViewClicked() {

        // Null until the player service first connects, so early taps are ignored.
        if (playbackController != null) {

            playbackController.togglePlayPause();
        }
    }
}
