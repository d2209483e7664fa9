package com.dorririo.audiobook.data.source.local;

import android.arch.b.b.d;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Builds the schema below and hands out one AlbumDao and one SongDao per database, each created on
 * first use.
 */
public class AudioBookDatabase_Impl extends AudioBookDatabase {
  private volatile AlbumDao albumDao;

  private volatile SongDao songDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    final android.arch.b.b.h _openHelper = new android.arch.b.b.h(configuration, new android.arch.b.b.h.a_2(1) {
      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // Drops both tables, losing every stored album and song.
        _db.c("DROP TABLE IF EXISTS `albums`");
        _db.c("DROP TABLE IF EXISTS `songs`");
      }

      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // These CREATE statements must stay in step with the expected columns checked below and
        // with the Album and Song fields, or that check throws.
        _db.c("CREATE TABLE IF NOT EXISTS `albums` (`id` TEXT NOT NULL, `coverImgUrl` TEXT, `title` TEXT, `size` INTEGER, `duration` REAL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `songs` (`id` TEXT NOT NULL, `title` TEXT, `url` TEXT, `duration` REAL, `album` TEXT, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string must equal the one passed after this callback.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a13bcb3c579f58128010df1a16cb9011\")");
      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // The database is stored and given to a(_db) before any entry in b receives it; a null b
        // is skipped.
        AudioBookDatabase_Impl.this.a = _db;
        AudioBookDatabase_Impl.this.a(_db);
        if (AudioBookDatabase_Impl.this.b != null) {
          final int _size = AudioBookDatabase_Impl.this.b.size();
          for (int _i = 0; _i < _size; _i++) {
            AudioBookDatabase_Impl.this.b.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        // The same null-safe walk over b as above, calling a instead of b on each entry.
        if (AudioBookDatabase_Impl.this.b != null) {
          final int _size = AudioBookDatabase_Impl.this.b.size();
          for (int _i = 0; _i < _size; _i++) {
            AudioBookDatabase_Impl.this.b.get(_i).a(_db);
          }
        }
      }

      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        // Expected albums layout, mirroring the CREATE statement above. It is compared with the
        // table found in the database, and any difference throws IllegalStateException naming
        // both.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsAlbums = new HashMap<String, android.arch.b.b.b.a_2.a_3>(5);
        _columnsAlbums.put("id", new android.arch.b.b.b.a_2.a_3("id", "TEXT", true, 1));
        _columnsAlbums.put("coverImgUrl", new android.arch.b.b.b.a_2.a_3("coverImgUrl", "TEXT", false, 0));
        _columnsAlbums.put("title", new android.arch.b.b.b.a_2.a_3("title", "TEXT", false, 0));
        _columnsAlbums.put("size", new android.arch.b.b.b.a_2.a_3("size", "INTEGER", false, 0));
        _columnsAlbums.put("duration", new android.arch.b.b.b.a_2.a_3("duration", "REAL", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysAlbums = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesAlbums = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoAlbums = new android.arch.b.b.b.a_2("albums", _columnsAlbums, _foreignKeysAlbums, _indicesAlbums);
        final android.arch.b.b.b.a_2 _existingAlbums = android.arch.b.b.b.a_2.a(_db, "albums");
        if (! _infoAlbums.equals(_existingAlbums)) {
          throw new IllegalStateException("Migration didn't properly handle albums(com.dorririo.audiobook.data.Album).\n"
                  + " Expected:\n" + _infoAlbums + "\n"
                  + " Found:\n" + _existingAlbums);
        }
        // The same check for the songs table.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsSongs = new HashMap<String, android.arch.b.b.b.a_2.a_3>(5);
        _columnsSongs.put("id", new android.arch.b.b.b.a_2.a_3("id", "TEXT", true, 1));
        _columnsSongs.put("title", new android.arch.b.b.b.a_2.a_3("title", "TEXT", false, 0));
        _columnsSongs.put("url", new android.arch.b.b.b.a_2.a_3("url", "TEXT", false, 0));
        _columnsSongs.put("duration", new android.arch.b.b.b.a_2.a_3("duration", "REAL", false, 0));
        _columnsSongs.put("album", new android.arch.b.b.b.a_2.a_3("album", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysSongs = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesSongs = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoSongs = new android.arch.b.b.b.a_2("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final android.arch.b.b.b.a_2 _existingSongs = android.arch.b.b.b.a_2.a(_db, "songs");
        if (! _infoSongs.equals(_existingSongs)) {
          throw new IllegalStateException("Migration didn't properly handle songs(com.dorririo.audiobook.data.Song).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
      }
    }, "a13bcb3c579f58128010df1a16cb9011");
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openHelper)
        .a();
    final android.arch.b.a.c_2 c = configuration.a.a(_sqliteConfig);
    return c;
  }

  @Override
  protected d c() {
    // Both table names appear here; keep them matching the CREATE statements.
    return new d(this, "albums","songs");
  }

  @Override
  public AlbumDao albumDao() {
    // Unlocked fast path; volatile makes a DAO built by another thread visible. The second null
    // check under the lock stops two threads each creating one.
    if (albumDao != null) {
      return albumDao;
    } else {
      synchronized(this) {
        if(albumDao == null) {
          albumDao = new AlbumDaoImpl(this);
        }
        return albumDao;
      }
    }
  }

  @Override
  public SongDao songDao() {
    if (songDao != null) {
      return songDao;
    } else {
      synchronized(this) {
        if(songDao == null) {
          songDao = new SongDaoImpl(this);
        }
        return songDao;
      }
    }
  }
}
