package com.google.android.exoplayer2.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's DynamicConcatenatingMediaSource (short name g.c_2): the playlist, one
 * window per added source, in order.
 */
public class c_2 implements g {
    private final List<g> sources = new ArrayList<>();

    public c_2() {
    }

    /** addMediaSource. */
    public void a(g source) {
        sources.add(source);
    }
}
