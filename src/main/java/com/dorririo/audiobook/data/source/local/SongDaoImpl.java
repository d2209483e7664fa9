/*
 * Reads and writes the songs table, turning each row into a Song and back, through one Room
 * database held in __db. Saving goes through an insertion adapter that binds a Song's five fields
 * in column order and replaces any row with the same id. Deleting reuses one shared prepared
 * statement keyed by id. Both writes run inside a transaction. The two observe methods return
 * RxRoom Flowables that re-run their query whenever the songs table changes, and they map cursor
 * rows to Song objects using column indices looked up by name.
 */
package com.dorririo.audiobook.data.source.local;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import com.dorririo.audiobook.data.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SongDaoImpl implements SongDao {
    /**
     * The database that every query, transaction and statement in this class goes through; the
     * adapter and the delete statement built in the constructor are tied to it.
     */
    private final android.arch.persistence.room.RoomDatabase __db;
    /**
     * Built once and reused; each insert call fills its statement from the given Song through bind
     * below.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfSong;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSong;
    public SongDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSong = new android.arch.persistence.room.EntityInsertionAdapter<Song>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means saving a Song whose id already exists overwrites that row
                // instead of failing, so saveSong acts as an upsert; the column order here fixes
                // the bind indices 1 to 5 used below.
                return "INSERT OR REPLACE INTO `songs`(`id`,`title`,`url`,`duration`,`album`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Song value) {
                // Each nullable field is checked so that a null value is stored as SQL NULL
                // through bindNull rather than being passed to bindString.
                if (value.key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.key);
                }
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                if (value.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.url);
                }
                // duration is bound as a REAL through its double value, so a duration of 180 is
                // stored as 180.0.
                if (value.duration == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, value.duration.doubleValue());
                }
                if (value.album == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.album);
                }
            }
        };
        // A single compiled DELETE shared across calls; deleteSong acquires it, binds the id and
        // hands it back afterwards.
        this.__preparedStmtOfDeleteSong = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM songs WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public Flowable<List<Song>> observeSongs() {
        final String _sql = "SELECT * FROM songs";
        // Takes a query object from Room's pool sized for zero bind arguments; it is kept for the
        // life of the Flowable and reused on every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array tells RxRoom which table's changes should re-run the callable, so
        // every write to songs makes the Flowable emit a freshly read list.
        return RxRoom.createFlowable(__db, new String[]{"songs"}, new Callable<List<Song>>() {
            @Override
            public List<Song> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indices are resolved once per query rather than per row;
                    // getColumnIndexOrThrow throws if a column is absent from the result.
                    final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    // The list is presized from the row count; an empty table yields an empty list
                    // rather than null.
                    final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Song _item;
                        _item = new Song();
                        _item.key = _cursor.getString(_cursorIndexOfKey);
                        _item.title = _cursor.getString(_cursorIndexOfTitle);
                        _item.url = _cursor.getString(_cursorIndexOfUrl);
                        // Checking isNull first keeps a NULL duration as null instead of reading
                        // it as a number.
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _item.duration = null;
                        } else {
                            _item.duration = _cursor.getDouble(_cursorIndexOfDuration);
                        }
                        _item.album = _cursor.getString(_cursorIndexOfAlbum);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when reading a row throws.
                    _cursor.close();
                }
            }

            // Releases the pooled query once the observable is no longer referenced.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<Song> observeSong(final String id) {
        final String _sql = "SELECT * FROM songs WHERE id = ?";
        // The id is bound once here, at call time, so every re-run triggered by a table change
        // looks up the same id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        return RxRoom.createFlowable(__db, new String[]{"songs"}, new Callable<Song>() {
            @Override
            public Song call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    final Song _result;
                    // Only the first row is read; when no row matches, the callable returns null.
                    if (_cursor.moveToFirst()) {
                        _result = new Song();
                        _result.key = _cursor.getString(_cursorIndexOfKey);
                        _result.title = _cursor.getString(_cursorIndexOfTitle);
                        _result.url = _cursor.getString(_cursorIndexOfUrl);
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _result.duration = null;
                        } else {
                            _result.duration = _cursor.getDouble(_cursorIndexOfDuration);
                        }
                        _result.album = _cursor.getString(_cursorIndexOfAlbum);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query once the observable is no longer referenced.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void saveSong(final Song song) {
        // The insert runs inside an explicit transaction, so it is either committed whole or
        // rolled back when endTransaction runs without the success mark.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSong.insert(song);
            // setTransactionSuccessful() is reached only when the insert returns normally, while endTransaction() runs either way.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSong(final String id) {
        // The statement is fetched before the try and handed back in the finally, after endTransaction(), so it
        // is returned even when the delete throws.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSong.acquire();
        __db.beginTransaction();
        try {
            // A null id is bound as NULL, and in SQL id = NULL matches no row, so nothing is
            // deleted.
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSong.release(_stmt);
        }
    }
}
