package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Stand-in for ExoPlayer's Player interface. It carries only the player state constants and the
 * event listener interface that the app implements; the player itself is {@link SimpleExoPlayer}.
 */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Stand-in for Player.EventListener. {@link SimpleExoPlayer} calls these on the thread that
     * changed it.
     */
    interface EventListener {
        /** Timeline changed. The stand-in never calls it. */
        void onTimelineChanged(Timeline timeline, Object manifest);

        /** Tracks changed. The stand-in never calls it. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Loading changed. The stand-in never calls it. */
        void onLoadingChanged(boolean isLoading);

        /** Player state changed. playbackState is one of the STATE_ constants above. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** Repeat mode changed. The stand-in never calls it. */
        void onRepeatModeChanged(int repeatMode);

        /** Playback error. The stand-in never calls it. */
        void onPlayerError(ExoPlaybackException error);

        /** Playback parameters changed. The stand-in never calls it. */
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        /** Position discontinuity: called after a seek to another window. */
        void onPositionDiscontinuity();
    }
}
