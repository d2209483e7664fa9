package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer's DefaultExtractorsFactory. The stand-in player
 * extracts nothing, so it holds nothing.
 */
public class DefaultExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
