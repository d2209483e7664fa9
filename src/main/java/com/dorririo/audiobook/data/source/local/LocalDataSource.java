/*
 * Runs every album and song operation against the Room DAOs on the RxJava io scheduler and
 * delivers results on the Android main thread through the DataSource callbacks. The downloaded
 * album is a single row under the fixed key "downloaded": saveDownloadedAlbum writes it, and the
 * observe, load and has methods read it. Song reads stay subscribed and return a Disposable.
 * Writes are Completables whose failures are only logged.
 */
package com.dorririo.audiobook.data.source.local;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataSource;

import java.util.List;
import timber.log.Timber;

public class LocalDataSource implements DataSource {

    private static volatile LocalDataSource instance;
    private AlbumDao albumDao;
    private SongDao songDao;

    private LocalDataSource(AlbumDao aDao, SongDao sDao) {
        albumDao = aDao;
        songDao = sDao;
    }

    /**
     * Lazy creation with a double check on the volatile field. Only the first call's DAOs are
     * kept; later calls return that instance and ignore their arguments.
     */
    public static LocalDataSource getInstance(AlbumDao aDao, SongDao sDao) {
        if (instance == null) {
            synchronized (LocalDataSource.class) {
                if (instance == null) {
                    instance = new LocalDataSource(aDao, sDao);
                }
            }
        }
        return instance;

    }

    /**
     * Subscribes to the downloaded album only to log each emitted version as JSON; no callback is
     * told.
     */
    private void loadDownloadedAlbum() {
        albumDao.observeAlbum("downloaded")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        album -> Timber.d("getDownloadedAlbum:" + new com.google.gson.Gson().toJson(album)),
                        error -> Timber.e("getDownloadedAlbum:" + error)
                );
    }

    public void saveDownloadedAlbum(Album album) {
        // The downloaded album is always stored under the same fixed key.
        album.key = "downloaded";
        // The insert runs on an io thread. On completion, back on the main thread, the stored
        // album is read again for logging. An error is only logged.
        io.reactivex.Completable.fromAction(() -> albumDao.saveAlbum(album))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> loadDownloadedAlbum()
                        , error -> Timber.e("saveDownloadedAlbum:" + error)
                );
    }

    public void saveSong(Song song, SaveSongCallback callback) {
        // A failed save logs the error and does not call onSaved; the callback runs only after the
        // row is written.
        io.reactivex.Completable.fromAction(() -> songDao.saveSong(song))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            Timber.d("saveSong");
                            callback.onSaved();
                        }
                        , error -> Timber.e("saveSong" + error)
                );
    }

    public void observeDownloadedAlbum(AlbumCallback callback) {
        // The Flowable stays subscribed, so onAlbumLoaded runs again after each later save of the
        // downloaded album. An error calls onError once and ends the stream.
        albumDao.observeAlbum("downloaded")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(album -> {
                            Timber.d("getFavouriteAlbum:" + new com.google.gson.Gson().toJson(album));
                            callback.onAlbumLoaded(album);
                        }
                        , error -> {
                            Timber.e("getDownloadedAlbum:" + error);
                            callback.onError();
                        }
                );
    }

    /**
     * The query stays open, passing each change of the songs to the callback, until the returned
     * subscription is disposed.
     */
    public io.reactivex.disposables.Disposable getSongs(SongsCallback callback) {
        // The DAO query runs on io, and its lists are handed to the main thread before
        // SongsConsumer passes them to onSongsLoaded.
        Flowable<List<Song>> songsFlowable = songDao.observeSongs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        return songsFlowable.subscribe(
                SongsConsumer.create(callback),
                error -> {
                    Timber.e("getSongs:" + error);
                    callback.onError();
                }
        );
    }

    public void deleteSong(String songKey, DeleteCallback callback) {
        // A failed delete is only logged; onDeleted runs only on success.
        io.reactivex.Completable.fromAction(() -> songDao.deleteSong(songKey))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            Timber.d("deleteSong");
                            callback.onDeleted();
                        }
                        , error -> Timber.e("deleteSong" + error)
                );
    }

    public io.reactivex.disposables.Disposable getSong(String songKey, SongCallback callback) {
        // Works like getSongs but for one key. Disposing the returned Disposable stops further
        // onSongLoaded calls.
        Flowable<Song> songFlowable = songDao.observeSong(songKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        return songFlowable.subscribe(
                SongConsumer.create(callback),
                error -> {
                    Timber.e("getSong:" + error);
                    callback.onError();
                }
        );
    }

    public void hasDownloadedAlbum(AlbumCallback callback) {
        // One-shot read. A stored album reaches onAlbumLoaded. When there is no row, getAlbum
        // fails with EmptyResultSetException and this observer turns that into callback.onError,
        // so onError here also means no downloaded album exists.
        albumDao.getAlbum("downloaded")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Album>() {
                       @Override
                       public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                       }

                       @Override
                       public void onSuccess(Album album) {
                           Timber.d("hasDownloadedAlbum:onSuccess:" + new com.google.gson.Gson().toJson(album));
                           callback.onAlbumLoaded(album);
                       }

                       @Override
                       public void onError(Throwable throwable) {
                           Timber.d("hasDownloadedAlbum:" + throwable);
                           callback.onError();
                       }
                   }
                );

    }


}
