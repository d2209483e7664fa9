package com.dorririo.audiobook.data.source.local;

import b.b.f_2;

import com.dorririo.audiobook.data.Song;

import java.util.List;

/**
 * Implemented by SongDaoImpl, built once per database in AudioBookDatabase_Impl.
 */
public interface SongDao {

    f_2<List<Song>> observeSongs();

    f_2<Song> observeSong(String key);

    void saveSong(Song song);

    void deleteSong(String songID);
}
