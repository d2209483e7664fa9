package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Stand-in for ExoPlayer's ExtractorMediaSource: one media item, given by its
 * URI. It reads nothing.
 */
public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    /** eventHandler and eventListener may be null (the app passes null for both); they are unused. */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
             Object eventListener) {
        this.uri = uri;
    }
}
