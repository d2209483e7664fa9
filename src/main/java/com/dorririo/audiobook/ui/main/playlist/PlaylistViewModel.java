/*
 * Supplies the playlist screen with three LiveData streams: connection state from the database's
 * .info/connected path, the user's favourite album from the favourites table, and the downloaded
 * album from the repository. The constructor makes sure a downloaded-album record exists by saving
 * an empty one when the repository reports none. Favourites and connection are explicit
 * subscribe/unsubscribe pairs, and each subscribe stores the reference and listener that the
 * matching unsubscribe removes. Values are posted with setValue, which needs the main thread,
 * where Firebase Realtime Database delivers its callbacks.
 */
package com.dorririo.audiobook.ui.main.playlist;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.source.DataRepository;
import com.dorririo.audiobook.data.source.DataSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import timber.log.Timber;

public class PlaylistViewModel extends AndroidViewModel {
    private DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
    private MutableLiveData<Album> favouriteAlbum = new MutableLiveData<>();
    private MutableLiveData<Album> downloadedAlbum = new MutableLiveData<>();
    private MutableLiveData<Boolean> connected = new MutableLiveData<>();
    private ValueEventListener favouritesListener;
    private DatabaseReference favouritesRef;
    private ValueEventListener connectedListener;
    private DatabaseReference connectedRef;
    private final DataRepository repository;

    public PlaylistViewModel(Application application, DataRepository repository) {
        super(application);
        this.repository = repository;

        // onError here stands for "no downloaded album". The seeded album has a localized title,
        // duration 0.0 and size 0, so the screen can show a zero count.
        repository.hasDownloadedAlbum(new DataSource.AlbumCallback() {
            @Override
            public void onError() {
                Timber.d("downloadedNotAvailable");
                // No downloaded album stored yet: save an empty one
                Album album = new Album();
                album.title = getApplication().getString(R.string.downloaded);
                album.duration = 0.0;
                album.size = 0L;
                repository.saveAlbum(album);
            }

            @Override
            public void onAlbumLoaded(Album album) {
                Timber.d("downloadedAvailable");
            }
        });
    }

    public MutableLiveData<Album> getFavouriteAlbum() {
        return favouriteAlbum;
    }

    /**
     * Each call registers a repository callback that pushes every loaded album into
     * downloadedAlbum. onError is ignored, so the last value stays.
     */
    public MutableLiveData<Album> getDownloadedAlbum() {
        repository.observeDownloadedAlbum(new DataSource.AlbumCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onAlbumLoaded(Album album) {
                downloadedAlbum.setValue(album);
            }
        });
        return downloadedAlbum;
    }

    public MutableLiveData<Boolean> getConnected() {
        return connected;
    }

    public void subscribeFavourites() {
        // Requires a signed-in user, since getCurrentUser() is dereferenced. The fragment calls
        // this only after isLoggedIn().
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        favouritesRef = rootRef.child(Album.FAV_TABLE_NAME).child(userId);
        // keepSynced keeps a local copy of this node up to date, so favourites can load from cache
        // while offline.
        favouritesRef.keepSynced(true);
        favouritesListener = favouritesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Timber.d("addFavouriteAlbumListener:" + dataSnapshot.toString());
                Album favouriteAlbum = dataSnapshot.getValue(Album.class);
                // Nothing is posted while no favourites are stored for the user.
                if (favouriteAlbum == null) return;
                // The node is keyed by user id, so the uid becomes the album key, and the stored
                // title is replaced with the localized favourites label.
                favouriteAlbum.key = userId;
                favouriteAlbum.title = PlaylistViewModel.this.getApplication().getString(R.string.favourite);
                PlaylistViewModel.this.favouriteAlbum.setValue(favouriteAlbum);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e("addAlbumsListener:%s", databaseError.getMessage());
            }
        });
    }

    /**
     * Nulling the listener makes a repeat call, or a call with no prior subscribe, do nothing.
     */
    public void unsubscribeFavourites() {
        if (favouritesListener != null) {
            favouritesRef.removeEventListener(favouritesListener);
            favouritesListener = null;
        }
    }

    public void subscribeConnection() {
        // .info/connected is the database client's own path reporting whether it is connected.
        // Each subscribe overwrites connectedRef and connectedListener.
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Unboxes the snapshot value, which this path reports as a boolean.
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    Timber.d("addInternetConnectionListener:connected");
                    PlaylistViewModel.this.connected.setValue(true);
                } else {
                    Timber.d("addInternetConnectionListener:not connected");
                    PlaylistViewModel.this.connected.setValue(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Timber.e("Listener was cancelled");
            }
        });
    }

    public void unsubscribeConnection() {
        if (connectedListener != null) {
            connectedRef.removeEventListener(connectedListener);
            connectedListener = null;
        }
    }
}
