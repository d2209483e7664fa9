package com.dorririo.audiobook.ui.main.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import android.arch.lifecycle.MutableLiveData;
import com.dorririo.audiobook.LiveEvent;
import com.dorririo.audiobook.data.Album;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds the albums under the database's albums node and the album the user picked. Scoped to
 * MainActivity, so Home, Browse and the activity share one instance. The albums are listened to
 * from creation until the view model is cleared.
 */
public class AlbumViewModel extends AndroidViewModel {
    private final DatabaseReference albumsRef;
    private final ValueEventListener albumsListener;
    private final MutableLiveData<List<Album>> albums = new MutableLiveData<>();
    private final LiveEvent<Album> albumSelected = new LiveEvent<>();

    public AlbumViewModel(Application application) {
        super(application);

        albumsRef = FirebaseDatabase.getInstance().getReference().child(Album.TABLE_NAME);
        albumsListener = albumsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Album> list = new ArrayList<>();
                // Each Album takes its key from its child key, in the order of the children.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Album album = child.getValue(Album.class);
                    album.key = child.getKey();
                    list.add(album);
                }
                albums.setValue(list);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e("addAlbumsListener:" + databaseError);
            }
        });
    }

    public MutableLiveData<List<Album>> getAlbums() {
        return albums;
    }

    /**
     * Albums whose title contains the query, ignoring case; an empty query matches every album.
     * Before the first load the result is empty.
     */
    public List<Album> findAlbums(String query) {
        List<Album> found = new ArrayList<>();
        if (albums.getValue() == null) {
            return found;
        }
        String needle = query.toLowerCase();
        for (Album album : albums.getValue()) {
            if (album.title != null && album.title.toLowerCase().contains(needle)) {
                found.add(album);
            }
        }
        return found;
    }

    public void selectAlbum(Album album) {
        albumSelected.setValue(album);
    }

    public LiveEvent<Album> getAlbumSelected() {
        return albumSelected;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        albumsRef.removeEventListener(albumsListener);
    }
}
