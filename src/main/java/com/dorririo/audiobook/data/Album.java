/*
 * Describes an audiobook album as stored in the Firebase Realtime Database and passed between
 * Android components through Parceler. Firebase maps the public fields, stores coverImgUrl as
 * cover_img_url and ignores unknown database properties. The @Exclude methods are kept out of that
 * mapping.
 */
package com.dorririo.audiobook.data;


import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcel;

@IgnoreExtraProperties
@Parcel
public class Album {
    public static final String TABLE_NAME = "albums";
    public static final String FAV_TABLE_NAME = "favourite_albums";

    public static final String KEY_COVER_IMG_URL = "cover_img_url";
    public static final String KEY_SIZE = "size";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SONGS = "songs";
    public static final String KEY_TITLE = "title";

    public String key;

    @PropertyName(KEY_COVER_IMG_URL)
    public String coverImgUrl;
    public Long size;
    public Double duration;
    public Map<String, Song> songs;
    public String title;

    public Album() {
    }

    public Album(Long size, Double duration) {
        this.size = size;
        this.duration = duration;
    }

    public Album(String key, String coverImgUrl, String title, Long size, Double duration) {
        this.key = key;
        this.coverImgUrl = coverImgUrl;
        this.title = title;
        this.size = size;
        this.duration = duration;
    }

    @Exclude
    public int getHour() {
        // Treats duration as seconds: 3725.0 gives 3725 / 3600 = 1.03, cast down to 1.
        return (int) (duration / 60 / 60);
    }

    @Exclude
    public int getMinute() {
        // Minutes left over after whole hours: 3725.0 / 60 = 62.08, modulo 60 gives 2.08, cast
        // down to 2.
        return (int) (duration / 60 % 60);
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Holds only cover image URL, title, size and duration under their database keys; key and
        // songs are not included.
        HashMap<String, Object> result = new HashMap<>();

        result.put(KEY_COVER_IMG_URL, coverImgUrl);
        result.put(KEY_TITLE, title);
        result.put(KEY_SIZE, size);
        result.put(KEY_DURATION, duration);

        return result;
    }
}
