package com.google.android.exoplayer2.j;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (short name j.j). The stand-in player reads
 * no data, so it holds nothing.
 */
public class j {
    public j(Context context, String userAgent) {
    }
}
