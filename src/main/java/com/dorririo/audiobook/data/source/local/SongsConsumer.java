/*
 * Adapts a SongsCallback to an RxJava Consumer. Every emitted list is cast to a list of songs and
 * passed to onSongsLoaded, and LocalDataSource.getSongs subscribes it to the live songs query.
 */
package com.dorririo.audiobook.data.source.local;

import io.reactivex.functions.Consumer;

import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataSource;

import java.util.List;

final class SongsConsumer implements Consumer {
    private final DataSource.SongsCallback callback;

    private SongsConsumer(DataSource.SongsCallback callback){
        this.callback = callback;
    }

    static Consumer create(final DataSource.SongsCallback callback) {
        return new SongsConsumer(callback);
    }

    @Override
    public void accept(Object o) throws Exception {
        callback.onSongsLoaded((List<Song>)o);
    }
}
