package com.dorririo.audiobook.data.source.local;

import android.arch.b.b.i;
import android.arch.b.b.j;
import android.arch.b.b.k;
import android.database.Cursor;

import b.b.f_2;

import com.dorririo.audiobook.data.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SongDaoImpl implements SongDao {
    private final android.arch.b.b.f __db;
    private final android.arch.b.b.c_2 __insertionAdapterOfSong;
    private final k __preparedStmtOfDeleteSong;
    public SongDaoImpl(android.arch.b.b.f __db) {
        this.__db = __db;
        this.__insertionAdapterOfSong = new android.arch.b.b.c_2<Song>(__db) {
            @Override
            public String a() {
                // INSERT OR REPLACE makes SQLite delete any existing row that would break a
                // uniqueness constraint and then insert this one, so saving the same song again
                // does not fail.
                return "INSERT OR REPLACE INTO `songs`(`id`,`title`,`url`,`duration`,`album`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f statement, Song value) {
                // Parameter numbers are 1-based and follow the column order in the SQL above: 1
                // id, 2 title, 3 url, 4 duration, 5 album. Changing only one side writes values
                // into the wrong columns. A null field takes the one-argument call.
                if (value.key == null) {
                    statement.a(1);
                } else {
                    statement.a(1, value.key);
                }
                if (value.title == null) {
                    statement.a(2);
                } else {
                    statement.a(2, value.title);
                }
                if (value.url == null) {
                    statement.a(3);
                } else {
                    statement.a(3, value.url);
                }
                if (value.duration == null) {
                    statement.a(4);
                } else {
                    statement.a(4, value.duration.doubleValue());
                }
                if (value.album == null) {
                    statement.a(5);
                } else {
                    statement.a(5, value.album);
                }
            }
        };
        this.__preparedStmtOfDeleteSong = new k(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM songs WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public f_2<List<Song>> observeSongs() {
        final String _sql = "SELECT * FROM songs";
        final i _statement = i.a(_sql, 0);
        return j.a(__db, new String[]{"songs"}, new Callable<List<Song>>() {
            @Override
            public List<Song> call() throws Exception {
                final Cursor _cursor = __db.a(_statement);
                try {
                    // Indexes are resolved once per run, before the loop. getColumnIndexOrThrow
                    // throws if the result lacks a column, and the finally still closes the
                    // cursor.
                    final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    // An empty table yields an empty list, never null.
                    final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Song _item;
                        _item = new Song();
                        _item.key = _cursor.getString(_cursorIndexOfKey);
                        _item.title = _cursor.getString(_cursorIndexOfTitle);
                        _item.url = _cursor.getString(_cursorIndexOfUrl);
                        // Cursor.getDouble on a NULL column is implementation-defined and commonly
                        // gives 0.0. Checking isNull first keeps an unknown duration distinct from
                        // a zero-length one.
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
                    _cursor.close();
                }
            }

            // Releases the pooled query once the observable is no longer referenced.
            @Override
            protected void finalize() {
                _statement.b();
            }
        });
    }

    @Override
    public f_2<Song> observeSong(final String id) {
        final String _sql = "SELECT * FROM songs WHERE id = ?";
        final i _statement = i.a(_sql, 1);
        // The id is bound once here, before the callable exists, and every later run of the query
        // reuses this binding.
        if (id == null) {
            _statement.a(1);
        } else {
            _statement.a(1, id);
        }
        return j.a(__db, new String[]{"songs"}, new Callable<Song>() {
            @Override
            public Song call() throws Exception {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    final Song _result;
                    // Only the first row is read. No match yields null rather than an exception.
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
                _statement.b();
            }
        });
    }

    @Override
    public void saveSong(final Song song) {
        __db.f();
        try {
            __insertionAdapterOfSong.a(song);
            // h() is reached only when the insert returns normally, while g() runs either way.
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public void deleteSong(final String id) {
        // The statement is fetched before the try and handed back in the finally, after g(), so it
        // is returned even when the delete throws.
        final android.arch.b.a.f _stmt = __preparedStmtOfDeleteSong.c();
        __db.f();
        try {
            if (id == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, id);
            }
            _stmt.a();
            __db.h();
        } finally {
            __db.g();
            __preparedStmtOfDeleteSong.a(_stmt);
        }
    }
}
