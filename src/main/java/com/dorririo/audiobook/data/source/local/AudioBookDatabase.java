/*
 * A single Room database holding the albums and songs tables, created lazily, with one DAO for
 * each table.
 */
package com.dorririo.audiobook.data.source.local;

import android.arch.persistence.room.Room;
import android.content.Context;

public abstract class AudioBookDatabase extends android.arch.persistence.room.RoomDatabase {
    private static AudioBookDatabase instance;
    private static final Object lock = new Object();

    abstract public AlbumDao albumDao();
    abstract public SongDao songDao();

    /**
     * Creation and reads both happen under the lock, so concurrent first calls build only one
     * instance. The application context is used so the database does not keep the caller's context
     * alive.
     */
    public static AudioBookDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(),
                        AudioBookDatabase.class, "AudioBook.db").build();
            }
            return instance;
        }
    }
}
