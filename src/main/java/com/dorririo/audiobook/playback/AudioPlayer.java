package com.dorririo.audiobook.playback;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.util.FileUtils;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.e;
import com.google.android.exoplayer2.g.g;
import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.i.f;
import com.google.android.exoplayer2.j.j;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.x;

import java.io.File;
import java.util.List;
import timber.log.Timber;

/**
 * Wraps one player instance plus the loaded playlist. It publishes the album, the current song,
 * the play state and the mute state through the holders below.
 */
public class AudioPlayer implements r.a_2 {
    private w player;
    private boolean playWhenReady = true;

    //Data/Config
    private List<Song> playlist;
    /**
     * currentIndex and position are kept across release() so that initialize() resumes at the same
     * song and offset.
     */
    private int currentIndex;
    private boolean shuffle;
    private long position;
    private PlaybackListener listener;

    //LiveData
    private MutableLiveData<Album> albumLiveData = new MutableLiveData<>();
    private MutableLiveData<Song> songLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> playWhenReadyLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mutedLiveData = new MutableLiveData<>();


    @Override
    public void a(x timeline, Object manifest) {

    }

    @Override
    public void a(n trackGroups, f trackSelections) {

    }

    @Override
    public void b(boolean isLoading) {

    }

    // Player state callback: reports the current song to the listener and logs the new state
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // This stays as the label for any state other than 1 to 4.
        String stateString = "UNKNOWN_STATE             -";
        switch (playbackState) {
            case 1:
                stateString = "ExoPlayer.STATE_IDLE      -";
                break;
            case 2:
                stateString = "ExoPlayer.STATE_BUFFERING -";
                break;
            case 3:
                stateString = "ExoPlayer.STATE_READY     -";
                break;
            case 4:
                stateString = "ExoPlayer.STATE_ENDED     -";
                break;
        }

        if (listener != null) {
            // A playlist must be loaded before the listener is set up, because the index read from
            // the player is used directly on it.
            currentIndex = player.e();
            Song song = playlist.get(currentIndex);
            listener.onPlayStateChanged(playWhenReady, song);
        }
        Timber.d("changed state to " + stateString
                + " playWhenReady: " + playWhenReady);
    }

    @Override
    public void a(int repeatMode) {
        switch (repeatMode) {
            default:
                return;
        }
    }

    @Override
    public void a(e_2 error) {
        Timber.e("onPlayerError:" + error);
    }

    @Override
    public void a(q playbackParameters) {

    }

    // The current window may have changed; publish the song now playing
    @Override
    public void i() {
        // This assumes the player's window index is a valid position in playlist.
        currentIndex = player.e();
        songLiveData.setValue(playlist.get(currentIndex));
    }

    public interface PlaybackListener {
        void onPlayStateChanged(boolean playWhenReady, Song song);
    }

    public AudioPlayer() {}

    /**
     * This must run before loadPlaylist(), which uses player. It seeks to the index and position
     * saved by release(), which are both 0 on first use. It always starts with playWhenReady true.
     */
    public void initialize(Context context, PlaybackListener listener) {
        this.listener = listener;
        player = g_2.a(new d_2(context), new com.google.android.exoplayer2.i.b_2(),
                new com.google.android.exoplayer2.c_2());
        playWhenReady = true;
        player.a(playWhenReady);
        player.a(currentIndex, position);
        player.a(this);
        playWhenReadyLiveData.setValue(playWhenReady);
    }

    public w getPlayer() {
        return player;
    }

    public void release() {
        if (player != null) {
            // Read the state before the player is released. Afterwards player is null, and every
            // other method needs initialize() again.
            position = player.g();
            currentIndex = player.e();
            playWhenReady = player.b();
            player.b(this);
            player.d();
            player = null;
        }
    }

    /**
     * Needs initialize() first. index must be within playlist. Position restarts at 0.
     */
    public void loadPlaylist(Context context, List<Song> playlist, Album album, int index, boolean shuffle) {
        this.playlist = playlist;
        currentIndex = index;
        position = 0;
        this.shuffle = shuffle;
        albumLiveData.setValue(album);

        // Prefer a downloaded copy of each song over streaming it
        com.google.android.exoplayer2.g.c_2 mediaSources = new com.google.android.exoplayer2.g.c_2();
        for (int i = 0; i < playlist.size(); i++) {
            // getSongFile() throws IllegalArgumentException for a title that resolves outside the
            // files directory. That exception propagates out of this method.
            File localFile = FileUtils.getSongFile(context, playlist.get(i).title);
            g mediaSource = buildMediaSource(context,
                    localFile.exists() ? Uri.fromFile(localFile) : Uri.parse(playlist.get(i).url));
            mediaSources.a(mediaSource);
        }
        player.a(mediaSources, true, false);
        player.a(currentIndex, position);
        // Uses the index read back from the player, not the argument.
        songLiveData.setValue(playlist.get(player.e()));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.a(playWhenReady);
        playWhenReadyLiveData.setValue(playWhenReady);
    }

    public MutableLiveData<Album> getAlbumLiveData() {
        return albumLiveData;
    }

    public MutableLiveData<Song> getSongLiveData() {
        return songLiveData;
    }

    public MutableLiveData<Boolean> getMutedLiveData() {
        return mutedLiveData;
    }

    public MutableLiveData<Boolean> getPlayWhenReadyLiveData() {
        return playWhenReadyLiveData;
    }

    private g buildMediaSource(Context context, Uri uri) {
        return new e(uri,
                new j(context, "ua"), new com.google.android.exoplayer2.d.c_2(), null, null);
    }

    private boolean isMuted() {
        // Muted means a volume of exactly 0. toggleMute() only switches between 0 and 1.
        return player.m() == 0f;
    }

    public void toggleMute() {
        if (isMuted()) {
            player.a(1f);
        } else {
            player.a(0f);
        }

        mutedLiveData.setValue(isMuted());
    }

    public void togglePlayPause() {
        // Derived from the player's current value, not the cached field.
        boolean playWhenReady = !player.b();
        player.a(playWhenReady);
        playWhenReadyLiveData.setValue(playWhenReady);
    }
}
