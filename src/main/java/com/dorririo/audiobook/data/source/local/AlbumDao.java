package com.dorririo.audiobook.data.source.local;

import b.b.f_2;
import b.b.n;

import com.dorririo.audiobook.data.Album;

public interface AlbumDao {

    f_2<Album> observeAlbum(String albumID);


    n<Album> getAlbum(String albumID);

    void saveAlbum(Album album);

}
