package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.j.j;

/**
 * Stand-in for ExoPlayer's ExtractorMediaSource (short name g.e): one media item, given by its
 * URI. It reads nothing.
 */
public class e implements g {
    private final Uri uri;

    /** eventHandler and eventListener may be null (the app passes null for both); they are unused. */
    public e(Uri uri, j dataSourceFactory, c_2 extractorsFactory, Handler eventHandler,
             Object eventListener) {
        this.uri = uri;
    }
}
