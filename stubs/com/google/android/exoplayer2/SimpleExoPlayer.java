package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer, made by {@link ExoPlayerFactory}. It plays no sound:
 * it keeps the prepared source, window index, position, play-when-ready and volume, and tells its
 * listeners: a state change after prepare (buffering, then ready), posted to the main looper as
 * ExoPlayer delivers it later; synchronously, on the calling thread, a state change after each
 * setPlayWhenReady and a position discontinuity after a seek to another window. The position
 * does not advance by itself. After release it sends no more events.
 */
public class SimpleExoPlayer {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private float volume = 1f;
    private boolean released;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SimpleExoPlayer() {
    }

    /** resetPosition goes back to window 0 at 0. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        // As ExoPlayer, the states reached while preparing arrive later, on the main looper.
        handler.post(() -> {
            if (!released) {
                playbackState = Player.STATE_BUFFERING;
                notifyStateChanged();
                playbackState = Player.STATE_READY;
                notifyStateChanged();
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    public void seekTo(int windowIndex, long positionMs) {
        boolean otherWindow = windowIndex != this.windowIndex;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        if (otherWindow) {
            for (Player.EventListener listener : currentListeners()) {
                listener.onPositionDiscontinuity();
            }
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Back to idle; no more events. */
    public void release() {
        released = true;
        playbackState = Player.STATE_IDLE;
        listeners.clear();
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /** In milliseconds. */
    public long getCurrentPosition() {
        return positionMs;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public float getVolume() {
        return volume;
    }

    private void notifyStateChanged() {
        for (Player.EventListener listener : currentListeners()) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    // A copy, so a listener may add or remove listeners while being told.
    private List<Player.EventListener> currentListeners() {
        return released ? new ArrayList<Player.EventListener>() : new ArrayList<>(listeners);
    }
}
