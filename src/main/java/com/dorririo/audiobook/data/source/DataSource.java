/*
 * Declares no operations, only the callback interfaces through which loaded songs and albums,
 * finished saves and deletes, and errors are reported back to callers.
 */
package com.dorririo.audiobook.data.source;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;

import java.util.List;

public interface DataSource {

    interface SongsCallback {
        void onSongsLoaded(List<Song> songs);
        void onError();
    }

    interface SongCallback {
        void onSongLoaded(Song song);
        void onError();
    }

    interface DeleteCallback {
        void onDeleted();
    }

    interface SaveSongCallback {
        void onSaved();
    }

    interface AlbumCallback {
        void onAlbumLoaded(Album album);
        void onError();
    }

}
