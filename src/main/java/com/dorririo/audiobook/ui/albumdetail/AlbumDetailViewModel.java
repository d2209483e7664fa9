/*
 * Backs the album detail screen by loading one album and its songs, either from Firebase Realtime
 * Database listeners or from the data repository, and publishing them as LiveData. Album loads
 * read a whole album node, pull its song map into a list and pass it through sortSongs, which
 * sorts off the main thread and then sets the songs value. loadSongs reads a separate songs node
 * and publishes the children as they arrive. The list adapter calls requestPlay, requestShuffle
 * and requestSongDetail, and the screen observes the matching event streams. Each Firebase
 * reference is kept with its listener so the stop methods can detach it.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.dorririo.audiobook.LiveEvent;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataRepository;
import com.dorririo.audiobook.data.source.DataSource;
import com.dorririo.audiobook.playback.AppPreferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AlbumDetailViewModel extends AndroidViewModel {

    private final DataRepository repository;
    private final AppPreferences preferences;
    private DatabaseReference database;

    /**
     * Set by loadAlbum, loadFavouriteAlbum and loadAlbumFromSource; it can hold null when the
     * Firebase node has no data.
     */
    private MutableLiveData<Album> albumLiveData;
    /**
     * Gets sorted lists from sortSongs and unsorted lists straight from loadSongs.
     */
    private MutableLiveData<List<Song>> songsLiveData;
    private MutableLiveData<List<Song>> songListLiveData;
    private LiveEvent<PlaySongsRequest> playEvents;
    private LiveEvent<SongSelection> songEvents;
    private LiveEvent<PlaySongsRequest> shuffleEvents;
    private LiveEvent<Void> downloadUpdateEvents;
    private MutableLiveData<Song> selectedSongLiveData;

    /**
     * Each reference is assigned together with its listener, so a non-null listener means the
     * reference is set too.
     */
    private DatabaseReference songsRef;
    private ValueEventListener songsListener;

    private DatabaseReference albumRef;
    private ValueEventListener albumListener;

    /**
     * Kept only so onCleared can dispose the repository query.
     */
    private io.reactivex.disposables.Disposable songsSubscription;

    public AlbumDetailViewModel(
            Application application,
            DataRepository repository,
            AppPreferences preferences
    ) {

        super(application);

        // Root of the database; every path below is built from it with child().
        database = FirebaseDatabase.getInstance().getReference();

        albumLiveData = new MutableLiveData<>();
        songsLiveData = new MutableLiveData<>();
        songListLiveData = new MutableLiveData<>();
        playEvents = new LiveEvent<>();
        songEvents = new LiveEvent<>();
        shuffleEvents = new LiveEvent<>();
        downloadUpdateEvents = new LiveEvent<>();
        selectedSongLiveData = new MutableLiveData<>();

        this.repository = repository;
        this.preferences = preferences;
    }

    /**
     * Sorts the given list in place on a computation thread, then publishes that same list through
     * songsLiveData on the main thread. A failure is only logged and nothing is published.
     */
    private void sortSongs(List<Song> songs) {
        io.reactivex.Completable
                .fromAction(() -> Collections.sort(songs, new Comparator<Song>() {
                    // Titles that differ only in their digits are ordered by that number
                    @Override
                    public int compare(Song song1, Song song2) {


                        String title1 = song1.title;
                        String title2 = song2.title;

                        // Removes every digit to get the text part, so "Chapter 2" and "chapter
                        // 10" both become "Chapter " (case ignored below).
                        String text1 = title1.replaceAll("\\d", "");
                        String text2 = title2.replaceAll("\\d", "");

                        if (text1.equalsIgnoreCase(text2)) {
                            // All digits in a title are joined into one number, so "Part 1 Chapter
                            // 12" counts as 112. For "Chapter 2" against "Chapter 10" the result
                            // is 2 - 10 = -8, which puts 2 first.
                            return getNumberFromString(title1) - getNumberFromString(title2);
                        } else {
                            // Case-sensitive String order is used when the text parts differ, so
                            // "Zeta" comes before "alpha".
                            return title1.compareTo(title2);
                        }
                    }

                    private int getNumberFromString(String input) {
                        String digits = input.replaceAll("\\D", "");

                        // A title with no digits counts as 0. A digit run beyond int range makes
                        // parseInt throw, which ends in the logging error handler.
                        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
                    }
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        () -> songsLiveData.setValue(songs),
                        e -> Timber.e("sort:" + e));
    }

    public void loadFavouriteAlbum(Album album) {

        // Favourite albums live in their own table but are read the same way as in loadAlbum.
        albumRef = database.child(Album.FAV_TABLE_NAME).child(album.key);
        // Keeps this node cached locally and up to date, even while no listener is attached.
        albumRef.keepSynced(true);

        // Only the latest listener is kept in albumListener, so call stopAlbumListener before
        // loading another album or the earlier listener stays attached.
        albumListener = albumRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing node gives a null album. The album is still published, with an empty
                // song list.
                Album album = dataSnapshot.getValue(Album.class);

                List<Song> songs = new ArrayList<>();

                if (album != null && album.songs != null) {

                    for (Map.Entry<String, Song> entry : album.songs.entrySet()) {
                        Song song = entry.getValue();
                        // The song key is the map key, not a field stored in the song value, so it
                        // is copied in here.
                        song.key = entry.getKey();
                        songs.add(song);
                    }
                }

                albumLiveData.setValue(album);
                sortSongs(songs);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e("addFavouriteAlbumListener:%s", databaseError.getMessage());
            }
        });
    }

    public void selectSong(Song song) {
        selectedSongLiveData.setValue(song);
    }

    public void requestPlay(PlaySongsRequest request) {
        playEvents.setValue(request);
    }

    public void requestSongDetail(SongSelection request) {
        songEvents.setValue(request);
    }

    public void loadAlbum(Album album) {
        // Reads the regular album table, with the same caching, listener handling and parsing as
        // loadFavouriteAlbum.
        albumRef = database.child(Album.TABLE_NAME).child(album.key);
        albumRef.keepSynced(true);

        albumListener = albumRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Album album = dataSnapshot.getValue(Album.class);

                List<Song> songs = new ArrayList<>();

                if (album != null && album.songs != null) {
                    for (Map.Entry<String, Song> entry : album.songs.entrySet()) {
                        Song song = entry.getValue();
                        song.key = entry.getKey();
                        songs.add(song);
                    }
                }

                albumLiveData.setValue(album);
                sortSongs(songs);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e("addAlquranAlbumListener:%s", databaseError.getMessage());
            }
        });
    }

    public void requestShuffle(PlaySongsRequest request) {
        shuffleEvents.setValue(request);
    }

    public MutableLiveData<Album> getAlbum() {
        return albumLiveData;
    }

    public void loadSongs(Album album) {

        // Songs are stored per album under "songs/<album key>".
        songsRef = database.child("songs").child(album.key);

        songsListener = songsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Song> songs = new ArrayList<>();

                // Children are added in snapshot order and are not passed through sortSongs. Each
                // song takes its key from the child and the album title from the album given to
                // loadSongs.
                for(DataSnapshot child : dataSnapshot.getChildren()) {

                    Song song = child.getValue(Song.class);
                    song.key = child.getKey();
                    song.album = album.title;

                    songs.add(song);
                }

                songsLiveData.setValue(songs);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e("addSongsListener:%s", databaseError.getMessage());
            }
        });
    }

    public MutableLiveData<List<Song>> getSongs() {
        return songsLiveData;
    }

    public LiveEvent<PlaySongsRequest> getPlayEvents() {
        return playEvents;
    }

    public LiveEvent<SongSelection> getSongEvents() {
        return songEvents;
    }

    public LiveEvent<PlaySongsRequest> getShuffleEvents() {
        return shuffleEvents;
    }

    public LiveEvent<Void> getDownloadUpdateEvents() {
        return downloadUpdateEvents;
    }

    public MutableLiveData<Song> getSelectedSong() {
        return selectedSongLiveData;
    }

    public void loadAlbumFromSource() {
        // Errors from the repository are ignored, so the album value simply stays as it was.
        repository.observeDownloadedAlbum(new DataSource.AlbumCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onAlbumLoaded(Album album) {
                albumLiveData.setValue(album);
            }
        });
    }

    public void loadSongsFromSource() {

        // Sorted results go through sortSongs. The returned subscription stays open until
        // onCleared.
        songsSubscription = repository.getSongs(new DataSource.SongsCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSongsLoaded(List<Song> songs) {
                sortSongs(songs);
            }
        });
    }

    public void stopAlbumListener() {
        // Nulling the listener afterwards turns a second call into a no-op.
        if(albumListener != null) {
            albumRef.removeEventListener(albumListener);
            albumListener = null;
        }
    }

    public void stopSongsListener() {
        if(songsListener != null) {
            songsRef.removeEventListener(songsListener);
            songsListener = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The query of the downloaded songs stays open until this view model is cleared.
        if (songsSubscription != null) {
            songsSubscription.dispose();
        }
    }

    /**
     * Carries an album, a song list and the index to start from. The constructor stores the list
     * reference as given, not a copy.
     */
    public static class PlaySongsRequest {
        public PlaySongsRequest(Album album, List<Song> songs, int position) {
            this.album = album;
            this.songs = songs;
            this.position = position;
        }

        public Album getAlbum() {
            return album;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public int getPosition() {
            return position;
        }

        private Album album;
        private List<Song> songs;
        private int position;
    }

    /**
     * Pairs a song with its album for a song-detail request from the row menu.
     */
    public static class SongSelection {

        public SongSelection(Album album, Song song) {
            this.album = album;
            this.song = song;
        }

        public Album getAlbum() {
            return album;
        }

        public Song getSong() {
            return song;
        }

        private Album album;
        private Song song;
    }
}
