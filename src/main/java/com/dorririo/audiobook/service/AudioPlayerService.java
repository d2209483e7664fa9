/*
 * Runs audio playback in a service and keeps it in the foreground with a notification that follows
 * the play state. Callers send intents built by createPlayIntent or getActionPendingIntent.
 * onStartCommand then resumes or pauses the player, or releases it, re-initializes it and loads a
 * new playlist from the songs, album, position and playAll extras. Bound clients receive a
 * PlayerBinder, which gives them the service and, through getPlayer, the same AudioPlayer. The
 * player is created in onCreate and released in onDestroy. It reports state changes back through
 * onPlayStateChanged, which refreshes the notification.
 */
package com.dorririo.audiobook.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.playback.AudioPlayer;
import com.dorririo.audiobook.util.Notifications;

import java.util.List;

import org.parceler.Parcels;

public class AudioPlayerService extends Service implements AudioPlayer.PlaybackListener {

    /**
     * Action strings matched in onStartCommand's switch; any other action is ignored there.
     */
    public static final String ACTION_START = "com.dorririo.audiobook.bible.AudioPlayerService.ACTION_START";
    public static final String ACTION_PLAY = "com.dorririo.audiobook.bible.AudioPlayerService.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.dorririo.audiobook.bible.AudioPlayerService.ACTION_PAUSE";

    private static final String INTENT_EXTRA_SONGS = "songs";
    private static final String INTENT_EXTRA_ALBUM = "album";
    private static final String INTENT_EXTRA_PLAYING_POSITION = "playingPosition";
    private static final String INTENT_EXTRA_PLAY_ALL = "playAll";
    private static final int PENDING_INTENT_REQUEST_CODE = 6854;
    private static final int NOTIFICATION_ID = 8941;

    private AudioPlayer player;
    private PlayerBinder binder;

    public static PendingIntent getActionPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(action);
        // Every action uses the same request code and flags, but the action is part of intent
        // matching, so play and pause still get separate PendingIntents.
        return PendingIntent.getService(context, PENDING_INTENT_REQUEST_CODE, intent, 0);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AudioPlayerService.class);
    }

    public static Intent createPlayIntent(Context context, List<Song> songs, Album album,
                                          int playingPosition, boolean playAll, String action) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(action);
        // Parcels.wrap turns the list and album into parcelable extras; onStartCommand reverses
        // this with Parcels.unwrap under the same keys.
        intent.putExtra(INTENT_EXTRA_SONGS, Parcels.wrap(songs));
        intent.putExtra(INTENT_EXTRA_ALBUM, Parcels.wrap(album));
        intent.putExtra(INTENT_EXTRA_PLAYING_POSITION, playingPosition);
        intent.putExtra(INTENT_EXTRA_PLAY_ALL, playAll);
        return intent;
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady, Song song) {
        Notification notification = Notifications.playerNotification(getApplicationContext(), song, playWhenReady);
        // Every state change rebuilds the notification and calls startForeground with the same id,
        // replacing the one already shown.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new AudioPlayer();
        binder = new PlayerBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Intents with no action, such as the one from getStartIntent, only start the service and
        // change nothing about playback.
        if (intent != null && intent.getAction() != null) {
            Album album = Parcels.unwrap(intent.getParcelableExtra(INTENT_EXTRA_ALBUM));
            List<Song> songs = Parcels.unwrap(intent.getParcelableExtra(INTENT_EXTRA_SONGS));
            // Missing extras default to position 0 and playAll false.
            int position = intent.getIntExtra(INTENT_EXTRA_PLAYING_POSITION, 0);
            boolean playAll = intent.getBooleanExtra(INTENT_EXTRA_PLAY_ALL, false);

            switch (intent.getAction()) {
                case ACTION_PLAY:
                    player.setPlayWhenReady(true);
                    break;
                case ACTION_PAUSE:
                    player.setPlayWhenReady(false);
                    break;
                case ACTION_START:
                    // The current player is released before it is re-initialized, so the previous
                    // playback is torn down before the new playlist loads; the service passes
                    // itself as both the context and the playback listener.
                    player.release();
                    player.initialize(this, this);
                    player.loadPlaylist(this, songs, album, position, playAll);
                    break;
            }
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    public class PlayerBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }
}
