/*
 * Plays an album from the album-detail screen through AudioPlayerService and checks that the
 * service's player, its foreground notification and the on-screen controls agree. setUp seeds one
 * album with two songs and a real PNG cover, makes both services bindable, opens
 * AlbumDetailActivity and waits until row 2 exists. Starts are routed by hand: the screen only
 * queues a start intent, and runNextStart finds the ACTION_START one and passes it to
 * onStartCommand. assertPlaying then compares the player's playWhenReady flag, the notification's
 * single action title and the screen's play-button drawable.
 */
package com.dorririo.audiobook.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorririo.audiobook.TestSupport;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.service.DownloadService;
import com.dorririo.audiobook.ui.albumdetail.AlbumDetailActivity;
import com.dorririo.audiobook.ui.audioplayer.AudioPlayerActivity;
import com.dorririo.audiobook.ui.main.MainActivity;
import com.dorririo.audiobook.ui.songdetail.SongDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    private Application app;
    /**
     * The single service instance that both binds and hand-delivered start intents reach, so its
     * player and notification reflect what the screens asked for.
     */
    private AudioPlayerService service;
    /**
     * The album screen every test starts on; row() reads its list.
     */
    private AlbumDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // A real image file, so the cover URL points at a local file that can be decoded.
        File cover = File.createTempFile("cover", ".png");
        cover.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", cover);
        Map<String, Object> album = new HashMap<>();
        album.put("title", "Dawn Tales");
        album.put("cover_img_url", cover.toURI().toString());
        // size and duration match the Album built below: 2 songs and 3600.
        album.put("size", 2);
        album.put("duration", 3600);
        // Written under albums/a1 and songs/a1, so the detail screen for key a1 finds both.
        TestSupport.db().child("albums/a1").setValue(album);
        TestSupport.db().child("songs/a1/s1").setValue(song("Dawn 1"));
        TestSupport.db().child("songs/a1/s2").setValue(song("Dawn 2"));
        // Both services are registered before any activity binds; only the player service is kept,
        // because the tests inspect its player and notification.
        service = TestSupport.bindable(AudioPlayerService.class);
        TestSupport.bindable(DownloadService.class);
        // Mode 0 is the plain album mode, the same one MainJobsTest sees when the home list opens
        // an album.
        Album a1 = new Album("a1", cover.toURI().toString(), "Dawn Tales", 2L, 3600.0);
        detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.createIntent(app, a1, 0)).setup().get();
        // Row 0 is the header holding Play all and rows 1 and 2 are the songs, so row 2 existing
        // means both songs are loaded.
        TestSupport.idleUntil(() -> row(2) != null);
    }

    private static Map<String, Object> song(String title) {
        Map<String, Object> song = new HashMap<>();
        song.put("title", title);
        song.put("url", "http://localhost/" + title.replace(' ', '_') + ".mp3");
        song.put("duration", 1800);
        return song;
    }

    private View row(int position) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Lays the list out at phone size on each call, since view holders exist only for laid-out
        // positions.
        TestSupport.layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null while the position has no bound view, which the wait in setUp relies on.
        return holder == null ? null : holder.itemView;
    }

    private void runNextStart() throws Exception {
        Intent intent;
        do { // binds are listed among the started services too
            intent = shadowOf(app).getNextStartedService();
        } while (!AudioPlayerService.ACTION_START.equals(intent.getAction()));
        // Robolectric only records startService calls, so the intent is handed to the service
        // here, and idling lets the player updates reach the screen.
        service.onStartCommand(intent, 0, 1);
        idle();
    }

    private Notification.Action action() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Exactly one action, the play/pause toggle, is expected in every state.
        assertEquals(1, notification.actions.length);
        return notification.actions[0];
    }

    private void assertPlaying(boolean playing, Activity screen) {
        // The inner player's playWhenReady flag is taken as the playing state.
        assertEquals(playing, service.getPlayer().getPlayer().getPlayWhenReady());
        // The action shows what a tap will do, so it reads Pause while playing.
        assertEquals(playing ? "Pause" : "Play", action().title.toString());
        ImageView button = screen.findViewById(R.id.btnPlay);
        assertEquals(playing ? R.drawable.btn_pause : R.drawable.btn_play,
                shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private void playSecondSong() throws Exception {
        // Row 2 is the second song; the tap queues a start intent, which runNextStart then
        // delivers.
        row(2).performClick();
        idle();
        runNextStart();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingSongPlaysAlbumFromItAndPlayAllFromFirst() throws Exception {
        playSecondSong();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Dawn 2", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pause", action().title.toString());
        // Window index 1 shows that the whole album was queued and playback began at the tapped
        // song.
        assertEquals(1, service.getPlayer().getPlayer().getCurrentWindowIndex());
        assertEquals("Dawn 2", text(detail, R.id.tvTitlePlaying));
        assertEquals("Dawn Tales", text(detail, R.id.tvAlbumPlaying));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutPlayingIndicator).getVisibility());
        assertTrue(row(2).isSelected());
        assertFalse(row(1).isSelected());
        // The playing row is marked both by isSelected and by a pale grey background colour.
        assertEquals(ContextCompat.getColor(app, R.color.pale_grey),
                ((ColorDrawable) row(2).getBackground()).getColor());

        // Play all in the header restarts at index 0, and the selection moves to row 1.
        row(0).findViewById(R.id.btnPlayAll).performClick();
        idle();
        runNextStart();
        assertEquals(0, service.getPlayer().getPlayer().getCurrentWindowIndex());
        assertEquals("Dawn 1", text(detail, R.id.tvTitlePlaying));
        assertTrue(row(1).isSelected());
        assertFalse(row(2).isSelected());
    }

    @Test
    public void barButtonAndNotificationActionsTogglePlayback() throws Exception {
        playSecondSong();
        assertPlaying(true, detail);
        detail.findViewById(R.id.btnPlay).performClick();
        idle();
        assertPlaying(false, detail);

        // The action's PendingIntent holds the intent a notification tap would deliver; each call
        // must toggle playback.
        service.onStartCommand(shadowOf(action().actionIntent).getSavedIntent(), 0, 2);
        idle();
        assertPlaying(true, detail);
        service.onStartCommand(shadowOf(action().actionIntent).getSavedIntent(), 0, 3);
        idle();
        assertPlaying(false, detail);

        // A fresh MainActivity must pick up the current song from the running service and show it
        // as "title - album".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(main, R.id.tvTitlePlaying).length() > 0);
        assertEquals("Dawn 2 - Dawn Tales", text(main, R.id.tvTitlePlaying));
        main.findViewById(R.id.btnPlay).performClick();
        idle();
        // Its play button controls the same player as the album screen.
        assertPlaying(true, main);
        main.findViewById(R.id.btnPlay).performClick();
        idle();
        assertPlaying(false, main);
    }

    @Test
    public void nowPlayingBarOpensAudioPlayer() throws Exception {
        playSecondSong();
        // The now-playing bar only starts the player screen; the controller below builds it from
        // the recorded intent.
        detail.findViewById(R.id.layoutPlayingIndicator).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AudioPlayerActivity> controller =
                Robolectric.buildActivity(AudioPlayerActivity.class, open).create();
        AudioPlayerActivity player = controller.get();
        idle(); // re-enables ButterKnife's shared click guard
        player.findViewById(R.id.btnVolume).performClick(); // before the service connects: ignored
        // Completes the lifecycle so the activity binds to the service and fills its views.
        controller.start().postCreate(null).resume().visible();
        TestSupport.idleUntil(() -> text(player, R.id.tvSongTitle).length() > 0);
        assertEquals("Dawn 2", text(player, R.id.tvSongTitle));
        assertEquals("Dawn Tales", text(player, R.id.tvAlbum));
        ImageView cover = player.findViewById(R.id.ivImage);
        // Waits for the cover to be decoded from the file; the resource id check rules out the
        // placeholder.
        TestSupport.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.ic_placeholder);

        ImageView volume = player.findViewById(R.id.btnVolume);
        volume.performClick();
        idle();
        // Volume toggles between 0 and 1 on the service's player, and the icon follows.
        assertEquals(0f, service.getPlayer().getPlayer().getVolume(), 0f);
        assertEquals(R.drawable.btn_volume_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        idle();
        assertEquals(1f, service.getPlayer().getPlayer().getVolume(), 0f);
        assertEquals(R.drawable.btn_volume, shadowOf(volume.getDrawable()).getCreatedFromResId());

        // The menu opens song details without finishing the player.
        player.findViewById(R.id.btnMenu).performClick();
        Intent songDetail = shadowOf(player).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), songDetail.getComponent().getClassName());
        idle();
        // Back must finish the player screen.
        player.findViewById(R.id.btnBack).performClick();
        idle(); // re-enables ButterKnife's shared click guard
        assertTrue(player.isFinishing());
    }
}
