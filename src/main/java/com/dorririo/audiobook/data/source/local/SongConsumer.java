/*
 * Adapts a SongCallback to an RxJava Consumer. Each emitted item is cast to Song and passed to
 * onSongLoaded, and LocalDataSource.getSong subscribes it to the song query.
 */
package com.dorririo.audiobook.data.source.local;

import io.reactivex.functions.Consumer;

import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataSource;

final class SongConsumer implements Consumer {
    private final DataSource.SongCallback callback;

    private SongConsumer(DataSource.SongCallback callback){
        this.callback = callback;
    }

    static Consumer create(final DataSource.SongCallback callback) {
        return new SongConsumer(callback);
    }

    @Override
    public void accept(Object o) throws Exception {
        callback.onSongLoaded((Song)o);
    }
}
