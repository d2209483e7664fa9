/*
 * Reads and writes rows of the albums table through Room. Saves go through an insert-or-replace
 * statement inside a transaction. Both reads run the same query by id and map the first row to an
 * Album. observeAlbum wraps the query in a Flowable that reruns it whenever the albums table
 * changes, and getAlbum wraps it in a Single that fails when no row matches. Each read acquires
 * one statement, binds the id once and releases the statement in finalize.
 */
package com.dorririo.audiobook.data.source.local;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;
import io.reactivex.Single;

import com.dorririo.audiobook.data.Album;

import java.util.concurrent.Callable;

public class AlbumDaoImpl implements AlbumDao {
  private final android.arch.persistence.room.RoomDatabase database;

  /**
   * Prepared once per DAO and reused by every saveAlbum call.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;

  public AlbumDaoImpl(android.arch.persistence.room.RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter<Album>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a save with an existing id overwrite that row instead of failing, so
        // saving the same key twice leaves one row.
        return "INSERT OR REPLACE INTO `albums`(`id`,`coverImgUrl`,`title`,`size`,`duration`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Album value) {
        // Placeholders are 1-based and follow the column list in createQuery: id, coverImgUrl,
        // title, size, duration. Each null field binds SQL NULL.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.coverImgUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.coverImgUrl);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        // size is a Long stored as INTEGER, and duration is a Double stored as REAL, matching the
        // albums schema.
        if (value.size == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.size);
        }
        if (value.duration == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.duration);
        }
      }
    };
  }

  @Override
  public Flowable<Album> observeAlbum(String albumID) {
    final String _sql = "SELECT * FROM albums WHERE id = ?";
    // The statement has one argument slot. A null albumID binds NULL, and since `id = NULL` is
    // never true in SQL, such a query matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumID);
    }
    // RxRoom reruns this Callable each time the albums table is reported changed, so subscribers
    // see each saved version of the album. The statement bound above is reused on every rerun.
    return RxRoom.createFlowable(database, new String[]{"albums"}, new Callable<Album>() {
      @Override
      public Album call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, and that
          // surfaces as an error on the returned stream.
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCoverImgUrl = _cursor.getColumnIndexOrThrow("coverImgUrl");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final Album _result;
          // Only the first row is read; with id as the primary key, at most one row can match.
          if(_cursor.moveToFirst()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpCoverImgUrl;
            _tmpCoverImgUrl = _cursor.getString(_cursorIndexOfCoverImgUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Long _tmpSize;
            // Android's SQLite cursor returns 0 from getLong for NULL, so isNull is checked first
            // to keep an absent size as null rather than 0.
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final Double _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            }
            _result = new Album(_tmpKey,_tmpCoverImgUrl,_tmpTitle,_tmpSize,_tmpDuration);
          } else {
            // No matching row yields null here rather than an error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only on finalize, because the Flowable may rerun call() at any
        // time while subscribed.
        _statement.release();
      }
    });
  }

  @Override
  public void saveAlbum(Album album) {
    // endTransaction sits in finally, so it always follows beginTransaction even if the insert throws; setTransactionSuccessful is reached only after
    // a successful insert.
    database.beginTransaction();
    try {
      insertionAdapter.insert(album);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<Album> getAlbum(String albumID) {
    final String _sql = "SELECT * FROM albums WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumID);
    }
    // Single.fromCallable runs the query once per subscription, on whatever scheduler the
    // subscriber chooses.
    return Single.fromCallable(new Callable<Album>() {
      @Override
      public Album call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCoverImgUrl = _cursor.getColumnIndexOrThrow("coverImgUrl");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final Album _result;
          if(_cursor.moveToFirst()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpCoverImgUrl;
            _tmpCoverImgUrl = _cursor.getString(_cursorIndexOfCoverImgUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final Double _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            }
            _result = new Album(_tmpKey,_tmpCoverImgUrl,_tmpTitle,_tmpSize,_tmpDuration);
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, so subscribers get onError instead of
          // a null value. LocalDataSource.hasDownloadedAlbum treats that error as meaning no
          // downloaded album exists.
          if (_result == null) {
            throw new android.arch.persistence.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in observeAlbum, the statement is released when this Callable is finalized, so call()
      // can run again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
