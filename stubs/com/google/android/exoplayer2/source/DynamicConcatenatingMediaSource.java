package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's DynamicConcatenatingMediaSource: the playlist, one
 * window per added source, in order.
 */
public class DynamicConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    public DynamicConcatenatingMediaSource() {
    }

    public void addMediaSource(MediaSource source) {
        sources.add(source);
    }
}
