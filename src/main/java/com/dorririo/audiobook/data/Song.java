package com.dorririo.audiobook.data;


import com.google.firebase.database.IgnoreExtraProperties;

import org.parceler.Parcel;

/**
 * The public no-argument constructor is needed: Song$$Parcelable.read(), SongDaoImpl and the
 * database snapshots call new Song().
 */
@IgnoreExtraProperties
@Parcel
public class Song {
    /**
     * key is the song's child key in the database, set by the reader after getValue, and the
     * songs table's id.
     */
    public String key;
    public String title;
    public String url;
    /**
     * In seconds.
     */
    public Double duration;
    /**
     * The album's title, set by the reader when the song is loaded under an album.
     */
    public String album;

    public Song() {
    }
}
