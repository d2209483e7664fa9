package com.dorririo.audiobook.data.source.local;

import b.b.d.d;

import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataSource;

final class SongConsumer implements d {
    private final DataSource.SongCallback callback;

    private SongConsumer(DataSource.SongCallback callback){
        this.callback = callback;
    }

    static d create(final DataSource.SongCallback callback) {
        return new SongConsumer(callback);
    }

    /**
     * The cast assumes only Song values arrive, as from getSong; anything else throws
     * ClassCastException.
     */
    @Override
    public void a(Object o) throws Exception {
        callback.onSongLoaded((Song)o);
    }
}
