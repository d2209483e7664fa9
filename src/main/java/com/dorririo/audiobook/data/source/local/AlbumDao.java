/*
 * Album table access: a live query and a one-shot query by id, plus a save.
 */
package com.dorririo.audiobook.data.source.local;

import io.reactivex.Flowable;
import io.reactivex.Single;

import com.dorririo.audiobook.data.Album;

public interface AlbumDao {

    Flowable<Album> observeAlbum(String albumID);


    Single<Album> getAlbum(String albumID);

    void saveAlbum(Album album);

}
