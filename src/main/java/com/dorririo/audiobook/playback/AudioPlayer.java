/*
 * Wraps an ExoPlayer that plays a list of Songs as one concatenated source, and exposes the
 * current album, song, play/pause state and mute state as LiveData for the UI. initialize must run
 * before loadPlaylist or any toggle, since they all use the player it creates. release saves the
 * position, window index and play flag, and a later initialize seeks back to the saved window and
 * position. The Player.EventListener callbacks update the current index and notify the
 * PlaybackListener.
 */
package com.dorririo.audiobook.playback;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.util.FileUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DynamicConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.util.List;
import timber.log.Timber;

public class AudioPlayer implements Player.EventListener {
    private SimpleExoPlayer player;
    /**
     * Reset to true by initialize and overwritten by release with the player's last value.
     */
    private boolean playWhenReady = true;

    //Data/Config
    private List<Song> playlist;
    /**
     * Window index in the concatenated source. playlist.get(currentIndex) is the song in that
     * window because sources are added in playlist order.
     */
    private int currentIndex;
    private boolean shuffle;
    /**
     * Position in milliseconds within the current window. It is kept across release and
     * initialize, and loadPlaylist resets it to 0.
     */
    private long position;
    private PlaybackListener listener;

    //LiveData
    private MutableLiveData<Album> albumLiveData = new MutableLiveData<>();
    private MutableLiveData<Song> songLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> playWhenReadyLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mutedLiveData = new MutableLiveData<>();


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    // Player state callback: reports the current song to the listener and logs the new state
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String stateString = "UNKNOWN_STATE             -";
        switch (playbackState) {
            case Player.STATE_IDLE:
                stateString = "ExoPlayer.STATE_IDLE      -";
                break;
            case Player.STATE_BUFFERING:
                stateString = "ExoPlayer.STATE_BUFFERING -";
                break;
            case Player.STATE_READY:
                stateString = "ExoPlayer.STATE_READY     -";
                break;
            case Player.STATE_ENDED:
                stateString = "ExoPlayer.STATE_ENDED     -";
                break;
        }

        if (listener != null) {
            // Reads the window from the player because a state change can follow a move to another
            // song. This relies on loadPlaylist having set playlist.
            currentIndex = player.getCurrentWindowIndex();
            Song song = playlist.get(currentIndex);
            listener.onPlayStateChanged(playWhenReady, song);
        }
        Timber.d("changed state to " + stateString
                + " playWhenReady: " + playWhenReady);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Timber.e("onPlayerError:" + error);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    // The current window may have changed; publish the song now playing
    @Override
    public void onPositionDiscontinuity() {
        currentIndex = player.getCurrentWindowIndex();
        songLiveData.setValue(playlist.get(currentIndex));
    }

    /**
     * Receives the play flag and the current song on each player state change.
     */
    public interface PlaybackListener {
        void onPlayStateChanged(boolean playWhenReady, Song song);
    }

    public AudioPlayer() {}

    public void initialize(Context context, PlaybackListener listener) {
        this.listener = listener;
        // Uses the default renderers, track selector and load control; a new player is created on
        // each call.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context),
                new DefaultTrackSelector(), new DefaultLoadControl());
        playWhenReady = true;
        player.setPlayWhenReady(playWhenReady);
        // Returns to the window and position saved by release, or window 0 at position 0 on the
        // first call.
        player.seekTo(currentIndex, position);
        player.addListener(this);
        playWhenReadyLiveData.setValue(playWhenReady);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void release() {
        if (player != null) {
            // State is read before the player is released and dropped. The null check makes a
            // second release do nothing.
            position = player.getCurrentPosition();
            currentIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    public void loadPlaylist(Context context, List<Song> playlist, Album album, int index, boolean shuffle) {
        this.playlist = playlist;
        currentIndex = index;
        position = 0;
        this.shuffle = shuffle;
        // setValue must be called on the main thread, as must the other LiveData updates in this
        // class.
        albumLiveData.setValue(album);

        // Prefer a downloaded copy of each song over streaming it
        DynamicConcatenatingMediaSource mediaSources = new DynamicConcatenatingMediaSource();
        for (int i = 0; i < playlist.size(); i++) {
            File localFile = FileUtils.getSongFile(context, playlist.get(i).title);
            MediaSource mediaSource = buildMediaSource(context,
                    localFile.exists() ? Uri.fromFile(localFile) : Uri.parse(playlist.get(i).url));
            mediaSources.addMediaSource(mediaSource);
        }
        // Prepares with the position reset and state kept. The explicit seek to index at position
        // 0 then starts the chosen song from its beginning.
        player.prepare(mediaSources, true, false);
        player.seekTo(currentIndex, position);
        // Reads the song back from the player's window after the seek rather than from index.
        songLiveData.setValue(playlist.get(player.getCurrentWindowIndex()));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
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

    private MediaSource buildMediaSource(Context context, Uri uri) {
        // DefaultDataSourceFactory opens both file and http(s) URIs, so local and streamed songs
        // share this path. "ua" is passed as the user agent.
        return new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(context, "ua"), new DefaultExtractorsFactory(), null, null);
    }

    private boolean isMuted() {
        // Muted means a volume of exactly 0; toggleMute only ever sets 0 or 1.
        return player.getVolume() == 0f;
    }

    public void toggleMute() {
        if (isMuted()) {
            player.setVolume(1f);
        } else {
            player.setVolume(0f);
        }

        // Published after the change, so observers get the new state: a volume of 1 becomes 0 and
        // posts true.
        mutedLiveData.setValue(isMuted());
    }

    public void togglePlayPause() {
        // Reads the flag from the player because the playWhenReady field is refreshed only by
        // initialize and release.
        boolean playWhenReady = !player.getPlayWhenReady();
        player.setPlayWhenReady(playWhenReady);
        playWhenReadyLiveData.setValue(playWhenReady);
    }
}
