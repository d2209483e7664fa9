package com.google.android.exoplayer2.i;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray (short name i.f). Only a listener parameter type.
 */
public class f {
}
