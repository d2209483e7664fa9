package com.dorririo.audiobook.data.source.local;

import b.b.f_2;
import b.b.o;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataSource;

import java.util.List;

/**
 * Every album read and write here uses the fixed key "downloaded".
 */
public class LocalDataSource implements DataSource {

    private static volatile LocalDataSource instance;
    private AlbumDao albumDao;
    private SongDao songDao;

    private LocalDataSource(AlbumDao aDao, SongDao sDao) {
        albumDao = aDao;
        songDao = sDao;
    }

    /**
     * Only the first call's DAOs are kept; later calls return the existing instance whatever they
     * pass.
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

    private void loadDownloadedAlbum() {
        albumDao.observeAlbum("downloaded")
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(
                        (b.b.d.d<Album>) album -> c.a.a_2.a("getDownloadedAlbum:" + new com.google.b.e().a(album)),
                        error -> c.a.a_2.c("getDownloadedAlbum:" + error)
                );
    }

    /**
     * The key is overwritten on the caller's own Album object.
     */
    public void saveDownloadedAlbum(Album album) {
        // The downloaded album is always stored under the same fixed key.
        album.key = "downloaded";
        // Saving replaces any earlier downloaded album, because the insert uses OR REPLACE on id.
        // On success the album is read back through loadDownloadedAlbum.
        b.b.b_2.a(() -> albumDao.saveAlbum(album))
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(() -> loadDownloadedAlbum()
                        , error -> c.a.a_2.c("saveDownloadedAlbum:" + error)
                );
    }

    /**
     * callback.onSaved runs only on success; a failed save never reaches the callback.
     */
    public void saveSong(Song song, SaveSongCallback callback) {
        b.b.b_2.a(() -> songDao.saveSong(song))
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(() -> {
                            c.a.a_2.a("saveSong");
                            callback.onSaved();
                        }
                        , error -> c.a.a_2.c("saveSong" + error)
                );
    }

    public void getFavouriteAlbum(AlbumCallback callback) {
        // The query yields null when nothing is stored under "downloaded"; errors call onError.
        albumDao.observeAlbum("downloaded")
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a((b.b.d.d<Album>) album -> {
                            c.a.a_2.a("getFavouriteAlbum:" + new com.google.b.e().a(album));
                            callback.onAlbumLoaded(album);
                        }
                        , error -> {
                            c.a.a_2.c("getDownloadedAlbum:" + error);
                            callback.onError();
                        }
                );
    }

    public void getSongs(SongsCallback callback) {
        f_2<List<Song>> songsFlowable = songDao.observeSongs()
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a());

        // Each emitted song list goes to SongsConsumer, which passes it to onSongsLoaded.
        songsFlowable.a(
                SongsConsumer.create(callback),
                (b.b.d.d<Throwable>) error -> {
                    c.a.a_2.c("getSongs:" + error);
                    callback.onError();
                }
        );
    }

    public void deleteSong(String songKey, DeleteCallback callback) {
        // callback.onDeleted runs only on success; a failed delete never reaches the callback.
        b.b.b_2.a(() -> songDao.deleteSong(songKey))
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(() -> {
                            c.a.a_2.a("deleteSong");
                            callback.onDeleted();
                        }
                        , error -> c.a.a_2.c("deleteSong" + error)
                );
    }

    public void getSong(String songKey, SongCallback callback) {
        f_2<Song> songFlowable = songDao.observeSong(songKey)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a());

        songFlowable.a(
                SongConsumer.create(callback),
                (b.b.d.d<Throwable>) error -> {
                    c.a.a_2.c("getSong:" + error);
                    callback.onError();
                }
        );
    }

    /**
     * getAlbum's query throws instead of returning null when nothing is stored under "downloaded".
     */
    public void hasDownloadedAlbum(AlbumCallback callback) {
        albumDao.getAlbum("downloaded")
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(new o<Album>() {
                       @Override
                       public void a(b.b.b.c_2 disposable) {

                       }

                       @Override
                       public void a(Album album) {
                           c.a.a_2.a("hasDownloadedAlbum:onSuccess:" + new com.google.b.e().a(album));
                           callback.onAlbumLoaded(album);
                       }

                       @Override
                       public void a(Throwable throwable) {
                           c.a.a_2.a("hasDownloadedAlbum:" + throwable);
                           callback.onError();
                       }
                   }
                );

    }


}
