/*
 * Concrete Room database that creates and checks the albums and songs schema, wires the
 * invalidation tracker and hands out lazily built DAO implementations. createOpenHelper passes a
 * schema delegate to Room's open helper. The helper calls back into it to create tables on a fresh
 * file, validate tables after a migration and record the opened database. The invalidation tracker
 * watches both tables, which lets the DAO Flowables rerun their queries after a write.
 */
package com.dorririo.audiobook.data.source.local;

import android.arch.persistence.room.InvalidationTracker;

import java.util.HashMap;
import java.util.HashSet;

public class AudioBookDatabase_Impl extends AudioBookDatabase {
  /**
   * Volatile, so the unsynchronized null check in albumDao sees a fully built instance published
   * by another thread.
   */
  private volatile AlbumDao albumDao;

  private volatile SongDao songDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. The string passed after it is the same one written
    // into room_master_table in createAllTables, and Room compares the two when opening.
    final android.arch.persistence.room.RoomOpenHelper _openHelper = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop run on a database where either table is absent.
        _db.execSQL("DROP TABLE IF EXISTS `albums`");
        _db.execSQL("DROP TABLE IF EXISTS `songs`");
      }

      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Both tables key rows by a non-null TEXT id, and every other column is nullable, so nulls
        // bound by the DAOs are stored as they are. Songs link to an album only through the plain
        // album text column, with no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `albums` (`id` TEXT NOT NULL, `coverImgUrl` TEXT, `title` TEXT, `size` INTEGER, `duration` REAL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`id` TEXT NOT NULL, `title` TEXT, `url` TEXT, `duration` REAL, `album` TEXT, PRIMARY KEY(`id`))");
        // The fixed id keeps room_master_table at one row, so INSERT OR REPLACE overwrites any
        // earlier value rather than adding rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a13bcb3c579f58128010df1a16cb9011\")");
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The database is stored and given to internalInitInvalidationTracker before any entry in mCallbacks receives it; a null list
        // is skipped.
        AudioBookDatabase_Impl.this.mDatabase = _db;
        AudioBookDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AudioBookDatabase_Impl.this.mCallbacks != null) {
          final int _size = AudioBookDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AudioBookDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The same null-safe walk over mCallbacks as above, calling onCreate instead of onOpen on each entry.
        if (AudioBookDatabase_Impl.this.mCallbacks != null) {
          final int _size = AudioBookDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AudioBookDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Builds the expected albums layout. Each Column takes a name, SQL type, not-null flag and
        // primary key position, so id is NOT NULL and the first key column, while 0 marks a column
        // outside the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsAlbums = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsAlbums.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsAlbums.put("coverImgUrl", new android.arch.persistence.room.util.TableInfo.Column("coverImgUrl", "TEXT", false, 0));
        _columnsAlbums.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsAlbums.put("size", new android.arch.persistence.room.util.TableInfo.Column("size", "INTEGER", false, 0));
        _columnsAlbums.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "REAL", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysAlbums = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesAlbums = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoAlbums = new android.arch.persistence.room.util.TableInfo("albums", _columnsAlbums, _foreignKeysAlbums, _indicesAlbums);
        // The layout read from the file must equal the expected one exactly, including having no
        // foreign keys or indices. Any difference throws IllegalStateException with both layouts
        // in the message and stops the open.
        final android.arch.persistence.room.util.TableInfo _existingAlbums = android.arch.persistence.room.util.TableInfo.read(_db, "albums");
        if (! _infoAlbums.equals(_existingAlbums)) {
          throw new IllegalStateException("Migration didn't properly handle albums(com.dorririo.audiobook.data.Album).\n"
                  + " Expected:\n" + _infoAlbums + "\n"
                  + " Found:\n" + _existingAlbums);
        }
        // The songs table gets the same check against its own five columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSongs = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsSongs.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsSongs.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsSongs.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
        _columnsSongs.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "REAL", false, 0));
        _columnsSongs.put("album", new android.arch.persistence.room.util.TableInfo.Column("album", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSongs = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSongs = new android.arch.persistence.room.util.TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final android.arch.persistence.room.util.TableInfo _existingSongs = android.arch.persistence.room.util.TableInfo.read(_db, "songs");
        if (! _infoSongs.equals(_existingSongs)) {
          throw new IllegalStateException("Migration didn't properly handle songs(com.dorririo.audiobook.data.Song).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
      }
    }, "a13bcb3c579f58128010df1a16cb9011");
    // Room's open helper is installed as the SQLite callback, so the file named by the
    // configuration is created, upgraded and opened through the delegate above.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Changes to either table notify observers registered on those names, such as the RxRoom
    // Flowables in the DAOs.
    return new InvalidationTracker(this, "albums","songs");
  }

  // RoomDatabase 1.1.1 declares clearAllTables abstract; the app never calls it.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread. Both deletes run in one transaction, so either both
    // tables are emptied or neither is.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `albums`");
      _db.execSQL("DELETE FROM `songs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AlbumDao albumDao() {
    // Double-checked lazy creation: the fast path skips locking once the field is set, and the
    // second check inside synchronized(this) keeps two threads from each building a DAO.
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
    // Same pattern for the song DAO, sharing the same lock.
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
