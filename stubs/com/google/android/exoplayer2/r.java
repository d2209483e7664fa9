package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Player interface (short name r). It carries only the event listener
 * interface that the app implements; the player itself is {@link w}.
 */
public interface r {

    /**
     * Stand-in for Player.EventListener. {@link w} calls these on the thread that changed it.
     */
    interface a_2 {
        /** Timeline changed (onTimelineChanged). The stand-in never calls it. */
        void a(x timeline, Object manifest);

        /** Tracks changed (onTracksChanged). The stand-in never calls it. */
        void a(com.google.android.exoplayer2.g.n trackGroups, com.google.android.exoplayer2.i.f trackSelections);

        /** Loading changed (onLoadingChanged). The stand-in never calls it. */
        void b(boolean isLoading);

        /**
         * Player state changed (onPlayerStateChanged). playbackState: 1 idle, 2 buffering,
         * 3 ready, 4 ended.
         */
        void a(boolean playWhenReady, int playbackState);

        /** Repeat mode changed (onRepeatModeChanged). The stand-in never calls it. */
        void a(int repeatMode);

        /** Playback error (onPlayerError). The stand-in never calls it. */
        void a(e_2 error);

        /** Playback parameters changed (onPlaybackParametersChanged). The stand-in never calls it. */
        void a(q playbackParameters);

        /** Position discontinuity (onPositionDiscontinuity): called after a seek to another window. */
        void i();
    }
}
