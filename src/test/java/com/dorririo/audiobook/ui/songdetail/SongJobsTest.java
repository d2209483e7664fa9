/*
 * Robolectric tests that drive the song detail screen, the album list and DownloadService
 * together, then check what each left behind. Favourites go to the realtime database under
 * favourite_albums/<uid>. Downloads copy a local source file into the app's files dir, add a song
 * row to Room and raise the "downloaded" album row's size and duration. setUp gives every test
 * album a1 (size 2, 300 s) and song s1 (120 s). The helpers read Room by blocking on the io
 * scheduler and poll with TestSupport.idleUntil. Each song's notification is looked up by an id
 * equal to its whole-second duration (120, 90, 60).
 */
package com.dorririo.audiobook.ui.songdetail;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.persistence.room.InvalidationTracker;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorririo.audiobook.TestSupport;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.local.AudioBookDatabase;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.service.DownloadService;
import com.dorririo.audiobook.ui.albumdetail.AlbumDetailActivity;
import com.dorririo.audiobook.ui.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {
    /**
     * Action passed to createDownloadIntent for the intents that tests hand straight to
     * onStartCommand.
     */
    private static final String ACTION = "com.dorririo.audiobook.bible.downloadservice.ACTION_DOWNLOAD";
    private Application app;
    private Album album;
    private Song song;

    @Before
    public void setUp() throws Exception {
        // Runs before app, album or song are built, so each test starts from whatever state
        // TestSupport resets.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Size 2 and duration 300.0 matter only where this album's totals are checked. Only its
        // key and cover URL reach the stored favourite and downloaded rows.
        album = new Album("a1", "http://localhost/tales.png", "Tales", 2L, 300.0);
        song = song("s1", "Tales 1", 120.0);
    }

    @Test
    public void menuOpensDetailWhereFavouriteIsWrittenOrLoginOpens() throws Exception {
        // The list shows two rows: an album row at index 0 and this song's row at index 1, so the
        // menu click below targets the song.
        TestSupport.db().child("songs/a1/s1").setValue(song);
        bindServices();
        AlbumDetailActivity list = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.createIntent(app, album, 0)).setup().get();
        TestSupport.idleUntil(() -> rows(list).size() == 2);
        rows(list).get(1).findViewById(R.id.btnMenu).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), detail.getComponent().getClassName());

        ActivityController<SongDetailActivity> controller =
                Robolectric.buildActivity(SongDetailActivity.class, detail).setup();
        TextView favourite = controller.get().findViewById(R.id.tvFavourite);
        assertEquals("Tales 1", ((TextView) controller.get().findViewById(R.id.tvTitle)).getText().toString());
        // While nobody is signed in, the favourite click opens LoginActivity instead of writing
        // anything.
        favourite.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        String uid = signIn();
        // The pause and resume cycle lets the screen see the newly signed-in user before the
        // second click, and idle runs what that posts.
        controller.pause().resume();
        idle();
        favourite.performClick();
        TestSupport.idleUntil(() -> favourite.isSelected());
        Map<?, ?> stored = node("favourite_albums/" + uid);
        // signIn left size 0 and duration 0, so adding s1 gives size 1 and duration 120. The song
        // itself is nested under songs by its key s1.
        assertEquals(1, ((Number) stored.get("size")).intValue());
        assertEquals(120, ((Number) stored.get("duration")).intValue());
        assertEquals("http://localhost/tales.png", stored.get("cover_img_url"));
        assertEquals("Tales 1", ((Map<?, ?>) ((Map<?, ?>) stored.get("songs")).get("s1")).get("title"));
        assertEquals("Remove from favourites", favourite.getText().toString());
        assertEquals(R.drawable.ic_fav_active, icon(favourite));
    }

    @Test
    public void downloadCopiesFileWithNotificationsSavesRowAndRaisesAlbum() throws Exception {
        signIn();
        DownloadService service = download(detail(song));
        TestSupport.idleUntil(() -> stored().size == 1);
        File file = new File(app.getFilesDir(), "Tales 1.mp3");
        assertArrayEquals(Files.readAllBytes(Paths.get(new URI(song.url))),
                Files.readAllBytes(file.toPath()));
        // The foreground notification shows progress out of 100 while copying. The completion
        // notice is posted separately under id 120.
        Notification progress = shadowOf(service).getLastForegroundNotification();
        assertEquals("Downloading…", text(progress));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("Download complete", text(notification(120)));
        assertEquals("Tales 1", storedSongs().get(0).title);
        assertEquals(120.0, stored().duration, 0);
        assertEquals("http://localhost/tales.png", stored().coverImgUrl);

        Song broken = song("s2", "Tales 2", 90.0);
        // A file URL that points nowhere must end in a "Download failed" notice and leave no
        // partial file behind.
        broken.url = "file:/nonexistent/tales2.mp3";
        download(detail(broken));
        TestSupport.idleUntil(() -> notification(90) != null);
        assertEquals("Download failed", text(notification(90)));
        assertFalse(new File(app.getFilesDir(), "Tales 2.mp3").exists());
    }

    @Test
    public void downloadsListIsSortedWithIconsEmptyStateAndRedrawsOnDownload() throws Exception {
        // The album row claims one song but no song rows exist. The empty state below appears
        // anyway, so it follows the song rows, not the album's size.
        saveAlbumRow(1L, 60.0);
        DownloadService service = ready(TestSupport.bindable(DownloadService.class));
        TestSupport.bindable(AudioPlayerService.class);
        ActivityController<AlbumDetailActivity> screen = openDownloads();
        AlbumDetailActivity list = screen.get();
        TestSupport.idleUntil(() -> list.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals("No downloads yet", ((TextView) list.findViewById(R.id.tvEmpty)).getText().toString());

        Song part10 = song("s10", "Part 10", 60.0);
        // Part 10 gets a file and a row directly, bypassing the service. The service then
        // downloads Part 2, and both must show up in the same list.
        Files.write(new File(app.getFilesDir(), "Part 10.mp3").toPath(), new byte[10]);
        Completable.fromAction(() -> database().songDao().saveSong(part10))
                .subscribeOn(Schedulers.io()).blockingAwait();
        service.onStartCommand(downloadIntent(song("s2", "Part 2", 90.0)), 0, 1);
        // The expected order is numeric: plain string order would put "Part 10" before "Part 2".
        TestSupport.idleUntil(() -> titles(list).equals(Arrays.asList("Part 2", "Part 10")));
        // Index 0 is the album row, so indexes 1 and 2 are the two song rows.
        for (View row : rows(list).subList(1, 3)) {
            assertEquals(R.drawable.ic_downloaded, icon(row.findViewById(R.id.tvAlbum)));
        }
        assertEquals(View.GONE, list.findViewById(R.id.layoutEmpty).getVisibility());
        screen.pause().stop().destroy();
        // Closing the screen must release its Room query on songs. Otherwise the observer count
        // never drops back to 0.
        TestSupport.idleUntil(() -> songObservers() == 0);
    }

    @Test
    public void removeDeletesRowAndFileLowersAlbumAndTogglesBack() throws Exception {
        signIn();
        ActivityController<SongDetailActivity> controller = Robolectric.buildActivity(
                SongDetailActivity.class, SongDetailActivity.createIntent(app, album, song)).setup();
        SongDetailActivity screen = controller.get();
        TextView toggle = screen.findViewById(R.id.tvDownloaded);
        download(screen);
        TestSupport.idleUntil(() -> toggle.isSelected() && stored().size == 1);
        TestSupport.idleUntil(() -> { // the screen's own background read of the album, as above
            // Reads the private field downloadedAlbum of the private songViewModel by reflection.
            Album read = (Album) field(field(screen, "songViewModel"), "downloadedAlbum");
            return read != null && read.size == 1;
        });
        assertEquals("Remove download", toggle.getText().toString());

        toggle.performClick();
        TestSupport.idleUntil(() -> !toggle.isSelected() && stored().size == 0);
        // Removing works inside the screen: no service is started for it.
        assertNull(shadowOf(screen).getNextStartedService());
        assertFalse(new File(app.getFilesDir(), "Tales 1.mp3").exists());
        assertTrue(storedSongs().isEmpty());
        // Taking away the only downloaded song brings the album back to size 0 and duration 0.
        assertEquals(0.0, stored().duration, 0);
        assertEquals("Download", toggle.getText().toString());
        assertEquals(R.drawable.ic_download, icon(toggle));
        controller.pause().stop().destroy();
        TestSupport.idleUntil(() -> songObservers() == 0);
    }

    @Test
    public void downloadsAreReadBackAfterRestart() throws Exception {
        signIn();
        download(detail(song));
        TestSupport.idleUntil(() -> stored().size == 1);
        // After TestSupport.restartApp the list below has only Room's stored rows to show, so this
        // checks that they outlive the restart.
        TestSupport.restartApp();

        bindServices();
        AlbumDetailActivity list = openDownloads().get();
        // Size 1 and 120 s give the subtitle "1 song · 2 minutes".
        TestSupport.idleUntil(() -> titles(list).equals(Arrays.asList("Tales 1"))
                && "1 song · 2 minutes".equals(
                ((TextView) rows(list).get(0).findViewById(R.id.tvSubTitle)).getText().toString()));
    }

    @Test
    public void downloadQueue_secondWaitsThenStarts_repeatedSongIgnored() throws Exception {
        saveAlbumRow(0L, 0.0);
        DownloadService service = ready(Robolectric.buildService(DownloadService.class).create().get());
        Song second = song("s2", "Tales 2", 90.0);
        File first = new File(app.getFilesDir(), "Tales 1.mp3");
        File secondFile = new File(app.getFilesDir(), "Tales 2.mp3");
        // The three requests are s1, s2, then s1 again, with distinct start ids.
        service.onStartCommand(downloadIntent(song), 0, 1);
        service.onStartCommand(downloadIntent(second), 0, 2);
        service.onStartCommand(downloadIntent(song), 0, 3);
        // Polls for up to 500 × 10 ms = 5 s until s1's file reaches the 40000 bytes that song()
        // writes.
        for (int i = 0; i < 500 && first.length() < 40000; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // With s1 fully written and 100 ms more, s2 must still not have started: the queue runs
        // one download at a time.
        assertFalse(secondFile.exists());

        TestSupport.idleUntil(() -> "Download complete".equals(text(notification(120))));
        // Deleting s1's file here shows whether the repeated s1 request runs again. If it did, the
        // file would reappear and the album would end at size 3.
        assertTrue(first.delete());
        TestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf() && stored().size == 2);
        assertEquals("Download complete", text(notification(90)));
        assertTrue(secondFile.exists());
        assertFalse(first.exists());
        assertEquals(2, storedSongs().size());
        assertEquals(2L, (long) stored().size);
    }

    @Test
    public void downloadQueue_goesOnAfterFailureAndRepeatedRequest_firstSongStartsAlbum() throws Exception {
        // Neither saveAlbumRow nor ready() is used, so the album row must be created by the first
        // song that succeeds.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Song broken = song("s0", "Tales 0", 60.0);
        broken.url = "file:/nonexistent/tales0.mp3";
        Song second = song("s2", "Tales 2", 90.0);
        for (Song requested : new Song[]{broken, song, song, second}) {
            service.onStartCommand(downloadIntent(requested), 0, 1);
        }
        // Long.valueOf(2).equals(...) stays false rather than throwing while stored() still
        // returns the empty Album with a null size.
        TestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf() && Long.valueOf(2).equals(stored().size));
        assertEquals("Download failed", text(notification(60)));
        // Only s1 and s2 count: 120 + 90 = 210. The failed 60-second s0 and the repeated s1 add
        // nothing.
        assertEquals(210.0, stored().duration, 0);
        assertEquals(2, storedSongs().size());
    }

    @Test
    public void favouriteTransaction_addThenRemoveRestoresSizeAndDuration() throws Exception {
        String uid = signIn();
        TestSupport.db().child("favourite_albums/" + uid).setValue(new Album(2L, 300.0));
        // With a 120.7 s song the stored duration goes from 300.0 to 420.0, not 420.7, so the
        // transaction adds whole seconds. Removing the song must give back exactly 300.0.
        song.duration = 120.7;
        SongDetailActivity screen = detail(song);
        TextView favourite = screen.findViewById(R.id.tvFavourite);
        favourite.performClick();
        TestSupport.idleUntil(() -> favourite.isSelected());
        assertEquals(420.0, ((Number) node("favourite_albums/" + uid).get("duration")).doubleValue(), 0);

        favourite.performClick();
        TestSupport.idleUntil(() -> !favourite.isSelected());
        Map<?, ?> stored = node("favourite_albums/" + uid);
        assertEquals(2, ((Number) stored.get("size")).intValue());
        assertEquals(300.0, ((Number) stored.get("duration")).doubleValue(), 0);
        assertNull(stored.get("songs"));
        assertEquals("Favourite", favourite.getText().toString());
        assertEquals(R.drawable.ic_fav, icon(favourite));
    }

    /**
     * Builds a song whose URL is a 40000-byte temp file. Each byte holds the key's length (s1 → 2,
     * s10 → 3), so copies can be compared byte for byte.
     */
    private Song song(String key, String title, double duration) throws Exception {
        File source = File.createTempFile("song-" + key, ".mp3");
        source.deleteOnExit();
        byte[] bytes = new byte[40000];
        Arrays.fill(bytes, (byte) key.length());
        Files.write(source.toPath(), bytes);
        Song song = new Song();
        song.key = key;
        song.title = title;
        song.url = source.toURI().toString();
        song.duration = duration;
        song.album = "Tales";
        return song;
    }

    private String signIn() {
        // The current user is read right after this call, so the test's FirebaseAuth must have set
        // it by the time the call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Resets this user's favourite album to size 0 and duration 0, the start that the
        // favourite assertions count from.
        TestSupport.db().child("favourite_albums/" + uid).setValue(new Album(0L, 0.0));
        return uid;
    }

    private SongDetailActivity detail(Song song) throws Exception {
        SongDetailActivity screen = Robolectric.buildActivity(SongDetailActivity.class,
                SongDetailActivity.createIntent(app, album, song)).setup().get();
        // Runs the main-looper work that setup posted, so the returned screen has finished binding
        // the song.
        idle();
        return screen;
    }

    /** Clicks download and, as Android would, runs the started intent on a new service. */
    private DownloadService download(SongDetailActivity screen) throws Exception {
        screen.findViewById(R.id.tvDownloaded).performClick();
        // Waits until stored() returns a real downloaded album row instead of its empty fallback,
        // whose size is null.
        TestSupport.idleUntil(() -> stored().size != null);
        Intent intent = shadowOf(screen).getNextStartedService();
        DownloadService service = ready(Robolectric.buildService(DownloadService.class, intent).create().get());
        // Robolectric does not deliver the start command itself, so it is called here with the
        // same intent.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** The service reads the downloaded album in the background; a local file downloads faster. */
    private static DownloadService ready(DownloadService service) throws Exception {
        // Polls the service's private album field until its background read has filled it.
        TestSupport.idleUntil(() -> field(service, "album") != null);
        return service;
    }

    /**
     * Looks only at fields declared on the object's runtime class, not on superclasses. A missing
     * field fails the test as an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Intent downloadIntent(Song song) {
        return DownloadService.createDownloadIntent(app, song, album, ACTION);
    }

    private ActivityController<AlbumDetailActivity> openDownloads() {
        // The "downloaded" key is the album row the download code writes in Room. List mode 2
        // shows that album, where the first test used mode 0 for a normal album.
        Album downloaded = new Album("downloaded", null, "Downloaded", 0L, 0.0);
        return Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.createIntent(app, downloaded, 2)).setup();
    }

    private void bindServices() {
        TestSupport.bindable(AudioPlayerService.class);
        TestSupport.bindable(DownloadService.class);
    }

    private AudioBookDatabase database() {
        return AudioBookDatabase.getInstance(app);
    }

    /**
     * Runs on the io scheduler and blocks until done, because Room refuses queries on the main
     * thread unless allowed.
     */
    private void saveAlbumRow(long size, double duration) {
        Album downloaded = new Album("downloaded", null, "Downloaded", size, duration);
        Completable.fromAction(() -> database().albumDao().saveAlbum(downloaded))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** The downloaded album's row, or an empty Album while there is none. */
    private Album stored() {
        // onErrorReturnItem turns the read's error while no row exists into an empty Album, so
        // callers poll fields instead of catching.
        return database().albumDao().getAlbum("downloaded").subscribeOn(Schedulers.io())
                .onErrorReturnItem(new Album()).blockingGet();
    }

    private List<Song> storedSongs() {
        // blockingFirst takes only the current contents of the observed songs list, not later
        // changes.
        return database().songDao().observeSongs().subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** Room's observers of the songs table: each open query of it holds one. */
    private int songObservers() {
        Iterable<Map.Entry<InvalidationTracker.Observer, ?>> observers =
                ReflectionHelpers.getField(database().getInvalidationTracker(), "mObserverMap");
        int count = 0;
        for (Map.Entry<InvalidationTracker.Observer, ?> observer : observers) {
            String[] tables = ReflectionHelpers.getField(observer.getKey(), "mTables");
            count += Arrays.asList(tables).contains("songs") ? 1 : 0;
        }
        return count;
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null for an id that was never posted, which lets callers poll until it appears.
        return shadowOf(manager).getNotification(id);
    }

    private static String text(Notification notification) {
        // A missing notification gives null text instead of an exception, so idleUntil can keep
        // polling.
        return notification == null ? null
                : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static int icon(TextView view) {
        // Index 0 of the compound drawables is the left icon. 0 stands for no icon, since no
        // resource id is 0.
        Drawable left = view.getCompoundDrawables()[0];
        return left == null ? 0 : shadowOf(left).getCreatedFromResId();
    }

    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView has child views only after layout, and only its laid-out children are
        // collected, not every adapter item.
        TestSupport.layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            TextView title = row.findViewById(R.id.tvTitle);
            // Rows without a title view, such as non-song rows, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static Map<?, ?> node(String path) {
        return (Map<?, ?>) TestSupport.read(path);
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
