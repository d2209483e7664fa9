package com.google.android.exoplayer2.i;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector (short name i.b_2). The stand-in player selects
 * no tracks, so it holds nothing.
 */
public class b_2 {
    public b_2() {
    }
}
