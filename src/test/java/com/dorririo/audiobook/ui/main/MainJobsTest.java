/*
 * Exercises the main screen's three tabs against a seeded database: the home album list, browse
 * search, and the playlist tab with its favourites, downloads and settings entries. setUp writes a
 * red PNG cover to the cache directory and two albums, with song records only for album_b; launch
 * makes the player service bindable and waits until both home albums render. Checks read the UI
 * through texts(), which lays out the whole window and collects visible non-empty TextView text in
 * tree order. They click through click(), which retries a tap until an activity start is recorded,
 * because screens fill in their data asynchronously. Native graphics let the PNG be decoded so
 * covers can be checked by pixel.
 */
package com.dorririo.audiobook.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorririo.audiobook.TestSupport;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.playback.AppPreferences;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.service.DownloadService;
import com.dorririo.audiobook.ui.albumdetail.AlbumDetailActivity;
import com.dorririo.audiobook.ui.dialog.OfflineDialogFragment;
import com.dorririo.audiobook.ui.login.LoginActivity;
import com.dorririo.audiobook.ui.main.browse.BrowseFragment;
import com.dorririo.audiobook.ui.main.home.HomeFragment;
import com.dorririo.audiobook.ui.main.playlist.PlaylistFragment;
import com.dorririo.audiobook.ui.settings.SettingsActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dorririo.audiobook.TestSupport.db;
import static com.dorririo.audiobook.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainJobsTest {
    private Application app;
    /**
     * File URI of the red cover, reused for every album and favourites record so assertCover can
     * recognise it.
     */
    private String coverUrl;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        File cover = new File(app.getCacheDir(), "cover.png");
        // An 8x8 red bitmap; assertCover checks only pixel (0,0) for Color.RED.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // PNG is lossless, so the red survives encoding and decoding.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        coverUrl = cover.toURI().toString();
        Map<String, Object> albums = new HashMap<>();
        // album_a has 3 songs and 600 seconds, album_b 2 songs and 5400 seconds; only album_b gets
        // song records.
        albums.put("album_a", album("Morning Tales", 3, 600));
        albums.put("album_b", album("Evening Stories", 2, 5400));
        db().child("albums").setValue(albums);
        db().child("songs").child("album_b").setValue(songs("Chapter One", "Chapter Two"));
    }

    @Test
    public void startShowsHomeWithTabsAndAlbums() throws Exception {
        MainActivity main = launch();
        // tvTitle and tabLayout are read as fields directly, since the test shares MainActivity's
        // package.
        assertEquals("Home", main.tvTitle.getText().toString());
        assertEquals(3, main.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(main.tabLayout.getTabAt(i).getIcon());
        }
        // The expected order puts album_a's title before album_b's.
        assertEquals(Arrays.asList("Morning Tales", "Evening Stories"),
                texts(view(main, HomeFragment.class)));
    }

    @Test
    public void tabsSetTitleAndLeavingBrowseHidesKeyboard() throws Exception {
        MainActivity main = launch();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tab 1 is Browse; selecting it sets the title at once.
        main.tabLayout.getTabAt(1).select();
        assertEquals("Browse", main.tvTitle.getText().toString());
        EditText search = view(main, BrowseFragment.class).findViewById(R.id.etSearch);
        search.requestFocus();
        // Forces the soft keyboard visible so that the tab change below can be seen to hide it.
        keyboard.showSoftInput(search, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        main.tabLayout.getTabAt(2).select();
        assertEquals("Playlist", main.tvTitle.getText().toString());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Clearing the title and reselecting the tab that is already selected must restore
        // "Playlist", so reselection also sets the title.
        main.tvTitle.setText("");
        main.tabLayout.getTabAt(2).select();
        assertEquals("Playlist", main.tvTitle.getText().toString());
        main.tabLayout.getTabAt(0).select();
        assertEquals("Home", main.tvTitle.getText().toString());
    }

    @Test
    public void tappingAlbumOpensItsSongs() throws Exception {
        MainActivity main = launch();
        // row() finds the title's text view and returns its parent as the clickable item.
        Intent intent = click(main, row(view(main, HomeFragment.class), "Evening Stories"));
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Mode 0 is how the home list opens an album.
        assertEquals(0, intent.getIntExtra("mode", -1));
        Activity detail = launchDetail(intent);
        assertEquals("Evening Stories", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        View list = detail.findViewById(R.id.recyclerView);
        // Six texts: the summary, Play all, then each song's title followed by the album name.
        idleUntil(() -> texts(list).size() == 6);
        // The summary uses the album's stored duration, 5400 seconds or 1 hour 30 minutes, not the
        // total of the two 600-second songs.
        assertEquals(Arrays.asList("2 songs · 1 hour 30 minutes", "Play all", "Chapter One", "Evening Stories",
                "Chapter Two", "Evening Stories"), texts(list));
        assertCover(detail.findViewById(R.id.ivImage));
    }

    @Test
    public void searchSwitchesToBrowseAndFiltersAlbums() throws Exception {
        MainActivity main = launch();
        // The home search button jumps to Browse, tab 1.
        tap(view(main, HomeFragment.class).findViewById(R.id.btnSearch));
        assertEquals(1, main.tabLayout.getSelectedTabPosition());
        main.tabLayout.getTabAt(2).select();
        // A condition that is already true idles the main looper once, letting the tab's fragment
        // view be created.
        idleUntil(() -> true);
        tap(view(main, PlaylistFragment.class).findViewById(R.id.btnSearch));
        assertEquals(1, main.tabLayout.getSelectedTabPosition());
        assertEquals("Browse", main.tvTitle.getText().toString());
        View browse = view(main, BrowseFragment.class);
        ((EditText) browse.findViewById(R.id.etSearch)).setText("tales");
        assertEquals(Collections.singletonList("Morning Tales"), texts(browse.findViewById(R.id.recyclerView)));
        // The query is also saved as the recent query in AppPreferences.
        assertEquals("tales", AppPreferences.getInstance(app).getRecentQuery());
    }

    @Test
    public void playlistSignedOutOpensLogin() throws Exception {
        View playlist = playlistTab(launch());
        // While nobody is signed in, each of the three entries opens LoginActivity.
        for (int id : new int[]{R.id.layoutFavourite, R.id.tvDownloaded, R.id.tvSettings}) {
            Intent intent = click((Activity) playlist.getContext(), playlist.findViewById(id));
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void playlistSignedInOpensFavouritesDownloadsAndSettings() throws Exception {
        // Signs in, so the playlist tab reads favourite_albums under this uid.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The favourites record has no title, 3 songs and 1800 seconds.
        Map<String, Object> favourites = album(null, 3, 1800);
        // Keys s0 to s2 follow this argument order: s0 is Part 10, s1 is Part 2, s2 is Part 1.
        favourites.put("songs", songs("Part 10", "Part 2", "Part 1"));
        db().child("favourite_albums").child(uid).setValue(favourites);
        MainActivity main = launch();
        View playlist = playlistTab(main);
        // tvAmount reads "3 songs" once the favourites have loaded.
        idleUntil(() -> ((TextView) playlist.findViewById(R.id.tvAmount)).getText().toString().equals("3 songs"));
        assertCover(playlist.findViewById(R.id.ivImage));

        Intent intent = click(main, playlist.findViewById(R.id.layoutFavourite));
        assertEquals(1, intent.getIntExtra("mode", -1));
        // The favourites album is keyed by the user's uid and passed as a Parceler-wrapped Album.
        assertEquals(uid, ((Album) Parcels.unwrap(intent.getParcelableExtra("album"))).key);
        Activity detail = launchDetail(intent);
        View list = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).size() == 5);
        // Expected order Part 1, Part 2, Part 10: the reverse of keys s0 to s2, and not plain
        // string order, which would put Part 10 second; 1800 seconds shows as 30 minutes.
        assertEquals(Arrays.asList("3 songs · 30 minutes", "Play all", "Part 1", "Part 2", "Part 10"), texts(list));

        intent = click(main, playlist.findViewById(R.id.tvDownloaded));
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Downloads open the same album screen in mode 2, where favourites used mode 1.
        assertEquals(2, intent.getIntExtra("mode", -1));
        intent = click(main, playlist.findViewById(R.id.tvSettings));
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void playlistSignedInBeforeFavouritesAreStoredShowsThemOnceWritten() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret1");
        View playlist = playlistTab(launch());
        // Written only after the tab is showing, so the tab must keep listening for changes rather
        // than read once.
        db().child("favourite_albums").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(album(null, 2, 600));
        idleUntil(() -> ((TextView) playlist.findViewById(R.id.tvAmount)).getText().toString().equals("2 songs"));
    }

    @Test
    public void offlineHidesFavouritesAndShowsDialogOnce() throws Exception {
        MainActivity main = launch();
        View playlist = playlistTab(main);
        // Setting .info/connected to false drives the screen's connection listener as if the
        // device went offline.
        db().child(".info/connected").setValue(false);
        idleUntil(() -> dialog(main) != null);
        assertEquals(View.GONE, playlist.findViewById(R.id.layoutFavourite).getVisibility());
        // The shown flag is stored so that the dialog appears only once.
        assertTrue(AppPreferences.getInstance(app).isOfflineDialogShown());
        tap(dialog(main).getDialog().findViewById(R.id.btnOk));
        // Tapping OK dismisses the dialog.
        idleUntil(() -> dialog(main) == null);

        db().child(".info/connected").setValue(true);
        idleUntil(() -> playlist.findViewById(R.id.layoutFavourite).getVisibility() == View.VISIBLE);
        // Going offline again hides favourites, but no second dialog appears because the flag is
        // already set.
        db().child(".info/connected").setValue(false);
        idleUntil(() -> playlist.findViewById(R.id.layoutFavourite).getVisibility() == View.GONE);
        assertNull(dialog(main));
    }

    /**
     * title may be null, as for favourites records.
     */
    private Map<String, Object> album(String title, long size, double duration) {
        Map<String, Object> album = new HashMap<>();
        album.put("title", title);
        album.put("size", size);
        album.put("duration", duration);
        album.put("cover_img_url", coverUrl);
        return album;
    }

    private static Map<String, Object> songs(String... titles) {
        Map<String, Object> songs = new HashMap<>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> song = new HashMap<>();
            song.put("title", titles[i]);
            // Each song lasts 600 seconds, and its URL differs only by index.
            song.put("url", "file:/song" + i + ".mp3");
            song.put("duration", 600);
            songs.put("s" + i, song);
        }
        return songs;
    }

    private MainActivity launch() throws Exception {
        TestSupport.bindable(AudioPlayerService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two home texts mean both albums have rendered.
        idleUntil(() -> texts(view(main, HomeFragment.class)).size() == 2);
        return main;
    }

    private Activity launchDetail(Intent intent) {
        // Both services are registered before AlbumDetailActivity binds to them.
        TestSupport.bindable(AudioPlayerService.class);
        TestSupport.bindable(DownloadService.class);
        return Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
    }

    private View playlistTab(MainActivity main) throws Exception {
        main.tabLayout.getTabAt(2).select();
        // Idles once so the Playlist fragment's view exists before it is looked up.
        idleUntil(() -> true);
        return view(main, PlaylistFragment.class);
    }

    /**
     * Returns the view of the first fragment of that type and fails loudly if no such fragment was
     * created.
     */
    private static View view(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static DialogFragment dialog(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(OfflineDialogFragment.class.getName());
    }

    /** Clicks until the click starts an activity (the screen may still be loading its data). */
    private static Intent click(Activity activity, View view) throws Exception {
        // The array lets the lambda pass the intent out.
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Retaps every round until a start is recorded; getNextStartedActivity removes what it
            // returns, so a later click call sees only new starts.
            tap(view);
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after each tap runs anything the click posted, including ButterKnife's guard
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(View root, String title) {
        layout(root);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The parent of the first view matching the text is taken as the row.
        return (View) found.get(0).getParent();
    }

    private static void assertCover(ImageView image) throws Exception {
        idleUntil(() -> {
            // Lays the window out on each round so the image view is measured before its drawable
            // is checked.
            layout(image.getRootView());
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED;
        });
    }

    private static List<String> texts(View root) {
        layout(root.getRootView());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped with their children, so hidden rows do not count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped too, such as a blank title.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void layout(View root) {
        // Always lays out the whole window, whatever view is passed.
        TestSupport.layout(root.getRootView());
    }
}
