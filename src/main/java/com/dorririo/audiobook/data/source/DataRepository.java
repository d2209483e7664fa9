/*
 * Forwards each album and song request unchanged to one shared LocalDataSource, so callers use a
 * single repository object while storage stays in the local layer. Results come back through the
 * DataSource callbacks, or through a returned Disposable for the live song queries.
 */
package com.dorririo.audiobook.data.source;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.local.LocalDataSource;

import io.reactivex.disposables.Disposable;

public class DataRepository implements DataSource {

    private static volatile DataRepository instance = null;
    private final LocalDataSource localSource;

    private DataRepository(LocalDataSource localSource) {
        this.localSource = localSource;
    }

    /**
     * Lazy creation with a double check on the volatile field. Only the first call's localSource
     * is used; later calls return that instance and ignore their argument.
     */
    public static DataRepository getInstance(LocalDataSource localSource) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(localSource);
                }
            }
        }
        return instance;
    }

    public void saveAlbum(Album album) {
        localSource.saveDownloadedAlbum(album);
    }

    public void saveSong(Song song, SaveSongCallback callback) {
        localSource.saveSong(song, callback);
    }

    public void observeDownloadedAlbum(AlbumCallback callback) {
        localSource.observeDownloadedAlbum(callback);
    }

    /**
     * Disposing the returned Disposable stops further onSongsLoaded calls from the live query.
     */
    public Disposable getSongs(SongsCallback callback) {
        return localSource.getSongs(callback);
    }

    public void deleteSong(String songKey, DeleteCallback callback) {
        localSource.deleteSong(songKey, callback);
    }

    public Disposable getSong(String songKey, SongCallback callback) {
        return localSource.getSong(songKey, callback);
    }

    public void hasDownloadedAlbum(AlbumCallback callback){
        localSource.hasDownloadedAlbum(callback);
    }
}
