package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's ExoPlayerFactory (short name g_2): makes the plain player {@link w}.
 */
public final class g_2 {
    private g_2() {
    }

    /** newSimpleInstance(renderersFactory, trackSelector, loadControl). The arguments are unused. */
    public static w a(d_2 renderersFactory, com.google.android.exoplayer2.i.b_2 trackSelector, c_2 loadControl) {
        return new w();
    }
}
