package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's DefaultRenderersFactory (short name d_2). The stand-in player renders
 * nothing, so it holds nothing.
 */
public class d_2 {
    public d_2(Context context) {
    }
}
