/*
 * Robolectric tests of rules spread across the app: how song titles are ordered when a favourite
 * album loads, the album header's summary text, the header row's shift of song rows, Parcel round
 * trips of albums and song lists, the song file path guard, and the empty-field check. Each test
 * starts after TestSupport.reset() with a freshly set up activity and an AlbumDetailViewModel from
 * ViewModelFactory.create. The private helpers show an adapter in the activity, build songs whose
 * key and url follow from the title, and push values through a Parcel.
 */
package com.dorririo.audiobook;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.ui.albumdetail.AlbumDetailViewModel;
import com.dorririo.audiobook.ui.albumdetail.SongListAdapter;
import com.dorririo.audiobook.util.FileUtils;
import com.dorririo.audiobook.util.InputValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Application app;
    private Activity activity;
    private AlbumDetailViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // create is called directly, not through ViewModelProviders, so the view model is not kept
        // in the activity's store.
        viewModel = ViewModelFactory.getInstance(app).create(AlbumDetailViewModel.class);
    }

    @Test
    public void songTitlesSortByTheirNumberElseByPlainCompare() throws Exception {
        Map<String, Object> songs = new HashMap<>();
        // Keys come from the map size at each put, giving k0 to k4 for the five titles.
        for (String title : new String[]{"Part 10", "beta", "Part 2", "Alpha", "Part 1"}) {
            songs.put("k" + songs.size(), Collections.singletonMap("title", title));
        }
        TestSupport.db().child("favourite_albums").child("u1")
                .setValue(Collections.singletonMap("songs", songs));
        viewModel.loadFavouriteAlbum(new Album("u1", null, "Favourites", 0L, 0.0));
        // getSongs() holds null until the load delivers, so the test waits for a non-null value
        // before reading it.
        TestSupport.idleUntil(() -> viewModel.getSongs().getValue() != null);
        List<String> titles = new ArrayList<>();
        for (Song song : viewModel.getSongs().getValue()) {
            titles.add(song.title);
        }
        // Numbered titles order by their number, so Part 10 follows Part 2; the rest use plain
        // String order, where uppercase A and P come before lowercase b, so Alpha is first and
        // beta last.
        assertEquals(Arrays.asList("Alpha", "Part 1", "Part 2", "Part 10", "beta"), titles);
    }

    @Test
    public void headerShowsHoursOnlyWhenAboveZero() {
        // 5400 s is 1 hour 30 minutes; 1500 s is 25 minutes with no hour part, and a size of 1
        // gives the singular song.
        assertEquals("2 songs · 1 hour 30 minutes", headerText(2L, 5400.0));
        assertEquals("1 song · 25 minutes", headerText(1L, 1500.0));
    }

    @Test
    public void headerRowShiftsSongRowsByOne() {
        List<Song> songs = Arrays.asList(song("a"), song("b"), song("c"));
        Album album = new Album("x", null, "X", 3L, 60.0);
        SongListAdapter adapter = show(album, songs);
        // Three songs plus the header row make four items.
        assertEquals(4, adapter.getItemCount());
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Adapter position 2 is the second song's row, so the play request starts at song index 1
        // and carries the same list instance.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        AlbumDetailViewModel.PlaySongsRequest play = viewModel.getPlayEvents().getValue();
        assertEquals(1, play.getPosition());
        assertSame(songs, play.getSongs());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first song's row, so its menu button raises an event for songs.get(0).
        recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMenu)
                .performClick();
        assertSame(songs.get(0), viewModel.getSongEvents().getValue().getSong());
        // With no songs the header row is not counted either, so the count is zero, not one.
        adapter.setSongs(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void parcelRoundTripKeepsAlbumSongsAndSongList() {
        Song shared = song("Part 1");
        // A null duration takes the marker path in Song's parcel form, and must come back as null.
        shared.duration = null;
        Album album = new Album("k", "http://c", "T", 2L, 5400.0);
        album.songs = new HashMap<>();
        album.songs.put("s1", shared);
        // The same Song under two keys must come back as one instance, which the identity map in
        // the parcel code provides.
        album.songs.put("s2", shared);
        Album back = roundTrip(album);
        assertEquals("k", back.key);
        assertEquals("http://c", back.coverImgUrl);
        assertEquals("T", back.title);
        assertEquals(Long.valueOf(2), back.size);
        assertEquals(5400.0, back.duration, 0);
        assertEquals("Part 1", back.songs.get("s1").title);
        assertNull(back.songs.get("s1").duration);
        assertSame(back.songs.get("s1"), back.songs.get("s2"));

        // A plain List is wrapped by Parcels too; order and every field of each song must survive.
        List<Song> list = new ArrayList<>(Arrays.asList(song("a"), song("b")));
        List<Song> listBack = roundTrip(list);
        assertEquals(2, listBack.size());
        assertEquals("b", listBack.get(1).title);
        assertEquals("u-b", listBack.get(1).url);
        assertEquals(60.0, listBack.get(1).duration, 0);
    }

    @Test
    public void songFileStaysInsideFilesFolder() {
        // A plain title maps to title plus .mp3 directly inside the app's files folder.
        assertEquals(new File(app.getFilesDir(), "Part 1.mp3"), FileUtils.getSongFile(app, "Part 1"));
        try {
            // A title reaching out of the folder with ../ must be rejected with
            // IllegalArgumentException.
            FileUtils.getSongFile(app, "../x");
            fail("a title outside the files folder was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void isEmptySetsAndClearsTheError() {
        // The layout holds a TextInputEditText, so getEditText() returns it and isEmpty can read
        // the text.
        TextInputLayout layout = new TextInputLayout(activity);
        layout.addView(new TextInputEditText(activity));
        assertTrue(InputValidator.isEmpty(layout, "Required"));
        assertTrue(layout.isErrorEnabled());
        assertEquals("Required", layout.getError().toString());
        // Once text is present the same call returns false and removes the error it set.
        layout.getEditText().setText("someone");
        assertFalse(InputValidator.isEmpty(layout, "Required"));
        assertFalse(layout.isErrorEnabled());
        assertNull(layout.getError());
    }

    /**
     * Only one song is shown, yet the header reads 2 songs in the test above, because size and
     * duration come from the album, not the song list.
     */
    private String headerText(long size, double duration) {
        show(new Album("x", null, "X", size, duration), Collections.singletonList(song("a")));
        return ((TextView) activity.findViewById(R.id.tvSubTitle)).getText().toString();
    }

    private SongListAdapter show(Album album, List<Song> songs) {
        SongListAdapter adapter = new SongListAdapter(viewModel, album, true, false);
        adapter.setSongs(songs);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Setting the content and idling the main looper lets the RecyclerView lay out its rows,
        // so findViewHolderForAdapterPosition finds holders.
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private static Song song(String title) {
        Song song = new Song();
        // Key and url follow from the title, so title b gives key k-b and url u-b, which the round
        // trip test checks.
        song.key = "k-" + title;
        song.title = title;
        song.url = "u-" + title;
        song.duration = 60.0;
        return song;
    }

    private static <T> T roundTrip(T value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(value), 0);
        // Rewinds to the start so reading begins where writing began.
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(RulesTest.class.getClassLoader());
        parcel.recycle();
        // Parcels.unwrap returns the object held by the wrapper read back, here a new instance
        // built by the parcel code.
        return Parcels.unwrap(read);
    }
}
