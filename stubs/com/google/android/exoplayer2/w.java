package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.g.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer (short name w), made by {@link g_2}. It plays no sound:
 * it keeps the prepared source, window index, position, play-when-ready and volume, and tells its
 * listeners: a state change after prepare (buffering, then ready), posted to the main looper as
 * ExoPlayer delivers it later; synchronously, on the calling thread, a state change after each
 * setPlayWhenReady and a position discontinuity after a seek to another window. The position
 * does not advance by itself. After release it sends no more events.
 */
public class w {
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;

    private final List<r.a_2> listeners = new ArrayList<>();
    private g mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private float volume = 1f;
    private boolean released;
    private final Handler handler = new Handler(Looper.getMainLooper());

    w() {
    }

    /** prepare(mediaSource, resetPosition, resetState): resetPosition goes back to window 0 at 0. */
    public void a(g mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        // As ExoPlayer, the states reached while preparing arrive later, on the main looper.
        handler.post(() -> {
            if (!released) {
                playbackState = STATE_BUFFERING;
                notifyStateChanged();
                playbackState = STATE_READY;
                notifyStateChanged();
            }
        });
    }

    /** setPlayWhenReady. */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    /** seekTo(windowIndex, positionMs). */
    public void a(int windowIndex, long positionMs) {
        boolean otherWindow = windowIndex != this.windowIndex;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        if (otherWindow) {
            for (r.a_2 listener : currentListeners()) {
                listener.i();
            }
        }
    }

    /** setVolume. */
    public void a(float volume) {
        this.volume = volume;
    }

    /** addListener. */
    public void a(r.a_2 listener) {
        listeners.add(listener);
    }

    /** removeListener. */
    public void b(r.a_2 listener) {
        listeners.remove(listener);
    }

    /** release: back to idle; no more events. */
    public void d() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /** getCurrentWindowIndex. */
    public int e() {
        return windowIndex;
    }

    /** getCurrentPosition, in milliseconds. */
    public long g() {
        return positionMs;
    }

    /** getPlayWhenReady. */
    public boolean b() {
        return playWhenReady;
    }

    /** getVolume. */
    public float m() {
        return volume;
    }

    private void notifyStateChanged() {
        for (r.a_2 listener : currentListeners()) {
            listener.a(playWhenReady, playbackState);
        }
    }

    // A copy, so a listener may add or remove listeners while being told.
    private List<r.a_2> currentListeners() {
        return released ? new ArrayList<r.a_2>() : new ArrayList<>(listeners);
    }
}
