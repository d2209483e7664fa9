/*
 * Song table access: live queries for all songs or for one by key, plus save and delete by id.
 */
package com.dorririo.audiobook.data.source.local;

import io.reactivex.Flowable;

import com.dorririo.audiobook.data.Song;

import java.util.List;

public interface SongDao {

    Flowable<List<Song>> observeSongs();

    Flowable<Song> observeSong(String key);

    void saveSong(Song song);

    void deleteSong(String songID);
}
