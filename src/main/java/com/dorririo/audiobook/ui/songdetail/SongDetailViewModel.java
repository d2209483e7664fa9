/*
 * Tracks, for one song, whether the signed-in user has it as a favourite and whether it is stored
 * as downloaded, and applies changes to both. Favourite state lives in Firebase Realtime Database
 * under the favourites table, keyed by user id. observeFavourite listens on the song's entry and
 * publishes true or false, and setFavourite rewrites the user's favourite album in a transaction.
 * Download state comes from the DataRepository: checkSongDownloaded looks the song up once, and
 * setDownloaded deletes the record and the file. A local downloaded album is created if missing
 * and kept current, so its size and duration can be reduced when a song is removed.
 */
package com.dorririo.audiobook.ui.songdetail;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataRepository;
import com.dorririo.audiobook.data.source.DataSource;
import com.dorririo.audiobook.util.FileUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.HashMap;

import timber.log.Timber;

public class SongDetailViewModel extends AndroidViewModel {

    private final DataRepository repository;
    /**
     * Root reference of the default database. Every favourite path is built from it.
     */
    private DatabaseReference database;
    /**
     * Set by observeFavourite and kept so removeFavouriteListener can detach from the same
     * reference.
     */
    private DatabaseReference favouriteRef;
    private ValueEventListener favouriteListener;
    private MutableLiveData<Boolean> favouriteLiveData;
    private MutableLiveData<Boolean> downloadedLiveData;
    /**
     * Set on the first checkSongDownloaded call. It then serves as the guard there and supplies
     * the duration for removeSongFromAlbum.
     */
    private Song song;
    /**
     * Assigned only inside repository callbacks, from ensureDownloadedAlbum and
     * loadDownloadedAlbum.
     */
    private Album downloadedAlbum;
    private io.reactivex.disposables.Disposable songSubscription;

    public SongDetailViewModel(Application application, DataRepository repository) {
        super(application);
        this.repository = repository;
        database = FirebaseDatabase.getInstance().getReference();
        favouriteLiveData = new MutableLiveData<>();
        downloadedLiveData = new MutableLiveData<>();

        // ensureDownloadedAlbum creates the album when none exists, and loadDownloadedAlbum
        // assigns whatever the repository later reports through observeDownloadedAlbum.
        ensureDownloadedAlbum();
        loadDownloadedAlbum();
    }

    private void ensureDownloadedAlbum() {
        repository.hasDownloadedAlbum(new DataSource.AlbumCallback() {
            @Override
            public void onError() {
                Timber.d("downloadedNotAvailable");
                Album album = new Album();
                album.title = getApplication().getString(R.string.downloaded);
                album.duration = 0.0;
                album.size = 0L;
                repository.saveAlbum(album);
                downloadedAlbum = album;
            }

            @Override
            public void onAlbumLoaded(Album album) {
                Timber.d("downloadedAvailable");
                downloadedAlbum = album;
            }
        });
    }

    private void removeSongFromAlbum() {
        // Example: an album of size 3 and duration 600 that loses a song of duration 120.5 becomes
        // size 2 and duration 480. The song's duration is truncated to a long before it is
        // subtracted.
        downloadedAlbum.size = downloadedAlbum.size - 1;
        downloadedAlbum.duration = downloadedAlbum.duration - song.duration.longValue();
        repository.saveAlbum(downloadedAlbum);
    }

    public MutableLiveData<Boolean> checkSongDownloaded(Song song) {
        // Only the first call starts a lookup. Later calls, even with a different song, return the
        // same LiveData.
        if (this.song == null) {
            this.song = song;
            // Finding the song counts as downloaded: a successful load posts true and an error
            // posts false. The Disposable is kept so onCleared can end the query.
            songSubscription = repository.getSong(song.key, new DataSource.SongCallback() {
                @Override
                public void onError() {
                    downloadedLiveData.setValue(false);
                }

                @Override
                public void onSongLoaded(Song song) {
                    downloadedLiveData.setValue(true);
                }
            });
        }

        return downloadedLiveData;
    }

    public void setFavourite(boolean status, Album album, Song song) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // getCurrentUser returns null when no one is signed in, so callers must check login first,
        // as SongDetailActivity does.
        String userId = currentUser.getUid();

        // Fills the song's album name from the album title before the song is written, so the
        // stored song carries it.
        if (song.album == null) {
            song.album = album.title;
        }

        database.child(Album.FAV_TABLE_NAME)
                .child(userId)
                .runTransaction(new Transaction.Handler() {
                    // Firebase may run this handler more than once against fresh data, so it
                    // computes only from mutableData and the captured arguments.
                    @Override public Transaction.Result doTransaction(MutableData mutableData) {

                        Album favouriteAlbum = mutableData.getValue(Album.class);

                        // When there is no favourite album at this path, the data is returned
                        // unchanged, so nothing new is written.
                        if (favouriteAlbum == null) {
                            return Transaction.success(mutableData);
                        }
                        if (favouriteAlbum.songs == null) {
                            favouriteAlbum.songs = new HashMap<>();
                        }

                        // Example: adding a song of duration 200 to an album of size 2 and
                        // duration 300 gives size 3 and duration 500 and copies the given album's
                        // cover. Removal subtracts the same amounts.
                        if (status) {
                            favouriteAlbum.coverImgUrl = album.coverImgUrl;
                            favouriteAlbum.size++;
                            favouriteAlbum.duration += song.duration.longValue();
                            favouriteAlbum.songs.put(song.key, song);

                        } else {
                            favouriteAlbum.size--;
                            favouriteAlbum.duration -= song.duration.longValue();
                            // Storing null under the song key removes that child when the album is
                            // written back, which observeFavourite then reports as false.
                            favouriteAlbum.songs.put(song.key, null);
                        }

                        // Set value and report transaction success
                        mutableData.setValue(favouriteAlbum);


                        return Transaction.success(mutableData);
                    }

                    @Override public void onComplete(DatabaseError databaseError,
                                                     boolean committed,
                                                     DataSnapshot currentData) {
                        // Failures are only logged, and nothing is reported back to the caller.
                        if (databaseError!=null) {
                            Timber.e("setFavourite:" + databaseError);
                        }
                    }
                });
    }

    public void setDownloaded(boolean status, Song song) {
        // Only removal is handled. A true status does nothing here, because the activity starts
        // downloads itself.
        if (!status) {
            repository.deleteSong(song.key, () -> {
                // Runs after the repository deletes the record. It removes the file if one is
                // still present, then clears the downloaded flag and reduces the album totals.
                File file = FileUtils.getSongFile(getApplication().getApplicationContext(),
                        song.title);
                if (file.exists()) {
                    Timber.d("setDownload file exists");
                    FileUtils.deleteFile(Uri.fromFile(file));
                }

                downloadedLiveData.setValue(false);
                removeSongFromAlbum();
            });
        }
    }

    public void observeFavourite(Song song) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String userId = currentUser.getUid();

        favouriteRef = database.child(Album.FAV_TABLE_NAME)
                .child(userId)
                .child(Album.KEY_SONGS)
                .child(song.key);
        // keepSynced keeps this path cached locally and up to date even while no listener is
        // attached.
        favouriteRef.keepSynced(true);

        // Each call adds a new listener and replaces the stored one, so it must be paired with
        // removeFavouriteListener, as onResume and onPause do.
        favouriteListener = favouriteRef.addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                Timber.d("addFavouriteListener:" + dataSnapshot.toString());

                // Any value under the song key counts as a favourite, and a missing key means not
                // a favourite.
                if (dataSnapshot.getValue() == null) {
                    favouriteLiveData.setValue(false);
                } else {
                    favouriteLiveData.setValue(true);
                }
            }

            @Override public void onCancelled(DatabaseError databaseError) {
                Timber.e("addFavouriteListener:" + databaseError);
            }
        });
    }

    public void loadDownloadedAlbum() {
        repository.observeDownloadedAlbum(new DataSource.AlbumCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onAlbumLoaded(Album album) {
                downloadedAlbum = album;
            }
        });
    }

    public MutableLiveData<Boolean> getIsFavourite() {
        return favouriteLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The song's query stays open until this view model is cleared.
        if (songSubscription != null) {
            songSubscription.dispose();
        }
    }

    /**
     * Does nothing when no listener is attached. Nulling the field keeps a later call from
     * removing the same listener again.
     */
    public void removeFavouriteListener() {
        if (favouriteListener != null) {
            favouriteRef.removeEventListener(favouriteListener);
            favouriteListener = null;
        }
    }
}
