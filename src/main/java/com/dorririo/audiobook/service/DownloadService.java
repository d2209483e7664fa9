/*
 * Downloads songs one at a time while in the foreground, saves each finished song, and keeps one
 * downloaded album whose size and duration grow with every saved song. onStartCommand takes the
 * song and the album's cover URL from an ACTION_DOWNLOAD intent and hands the song to
 * startDownload, which either starts the Downloader or queues the song. Each outcome shows a
 * notification and calls startNextDownload, which stops the service once nothing is downloading.
 * On success, the song is saved through the repository and onSongDownloaded adds it to the album,
 * which is loaded at creation or fetched on demand. It then posts to updates, which bound clients
 * reach through DownloadBinder.
 */
package com.dorririo.audiobook.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorririo.audiobook.LiveEvent;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.data.source.DataRepository;
import com.dorririo.audiobook.data.source.DataSource;
import com.dorririo.audiobook.data.source.local.AudioBookDatabase;
import com.dorririo.audiobook.data.source.local.LocalDataSource;
import com.dorririo.audiobook.playback.Downloader;
import com.dorririo.audiobook.util.Notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class DownloadService extends Service {

    private static final String ACTION_DOWNLOAD = "com.dorririo.audiobook.bible.downloadservice.ACTION_DOWNLOAD";

    private static final String INTENT_EXTRA_ALBUM = "album";
    private static final String INTENT_EXTRA_SONG = "song";

    private DownloadBinder binder;
    /**
     * True while the Downloader is working on a song; startDownload checks it to queue new
     * requests instead of starting them.
     */
    private boolean downloading;
    private DataRepository repository;
    /**
     * Keys of songs whose download has started; entries are never removed, so a key is started at
     * most once while this service instance lives.
     */
    private Map<String, Boolean> startedKeys;
    private Album album;
    private List<Song> queue;
    /**
     * Cover URL taken from the most recent download intent; onSongDownloaded copies it onto the
     * album each time a song is saved.
     */
    private String coverUrl;
    private LiveEvent<Void> updates;

    public static Intent getIntent(Context context) {
        return new Intent(context, DownloadService.class);
    }

    public static Intent createDownloadIntent(Context context, Song song, Album album,
                                              String action) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(action);
        intent.putExtra(INTENT_EXTRA_SONG, Parcels.wrap(song));
        intent.putExtra(INTENT_EXTRA_ALBUM, Parcels.wrap(album));
        return intent;
    }

    // The song's duration doubles as the notification id.
    private void showProgress(int percentage, Song song) {
        Notification notification = Notifications.downloadProgressNotification(this, percentage,
                song);
        startForeground(song.duration.intValue(), notification);
    }

    // Downloads run one at a time; requests arriving meanwhile wait in the queue.
    private void startDownload(Song song) {
        // Only a song not yet marked is considered; a song is marked when it actually starts, not
        // when it is queued, so the same song can sit in the queue twice but is downloaded once.
        if (startedKeys.get(song.key) == null) {
            if (downloading) {
                queue.add(song);
            } else {
                downloading = true;
                startedKeys.put(song.key, true);
                Downloader.getInstance(this).download(song, new Downloader.DownloadListener() {
                    @Override
                    public void onDownloadSuccess(Song song) {
                        // The flag is cleared before startNextDownload so that its loop is allowed
                        // to start the next song.
                        downloading = false;
                        showCompletedNotification(song);
                        // The save completes asynchronously, and the album is updated only from
                        // its callback, after the song row is written.
                        repository.saveSong(song, () -> onSongDownloaded(song));

                        startNextDownload();
                    }

                    @Override
                    public void onDownloadProgress(Song song, double percentage) {
                        // The fractional percentage is truncated, so 42.9 shows as 42.
                        showProgress((int) percentage, song);
                    }

                    @Override
                    public void onDownloadFailed(Song song, String errorMsg) {
                        downloading = false;
                        showFailedNotification(song);
                        startNextDownload();
                    }
                });
            }
        }
    }

    // After a download ends, the next queued song starts; a queued song whose key is already
    // marked is skipped. With nothing left to download, the service stops.
    private void startNextDownload() {
        // This is a loop because startDownload can return without starting anything when the
        // dequeued song's key is already marked; downloading then stays false and the next queued
        // song is tried, e.g. a queue of [A, A] after A has started skips both entries.
        while (!downloading && queue.size() > 0) {
            startDownload(queue.remove(0));
        }
        // The service stops only when no download was started, which is also the case when the
        // queue was already empty.
        if (!downloading) {
            stopSelf();
        }
    }

    private void loadAlbum() {
        // Keeps the album field in sync with the stored downloaded album; errors are ignored, so
        // the field stays null until something loads.
        repository.observeDownloadedAlbum(new DataSource.AlbumCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onAlbumLoaded(Album album) {
                DownloadService.this.album = album;
            }
        });
    }

    private void onSongDownloaded(Song song) {
        // Before the album is loaded, it is read now; with none stored, the song starts an empty one.
        if (album == null) {
            repository.hasDownloadedAlbum(new DataSource.AlbumCallback() {
                @Override
                public void onError() {
                    album = new Album(null, null, getString(R.string.downloaded), 0L, 0.0);
                    // The retry runs with album now set, so it skips this branch and applies the
                    // song; the recursion goes only one level deep.
                    onSongDownloaded(song);
                }

                @Override
                public void onAlbumLoaded(Album album) {
                    DownloadService.this.album = album;
                    onSongDownloaded(song);
                }
            });
            return;
        }
        album.coverImgUrl = coverUrl;
        // Each saved song adds one to size and its duration, truncated to a whole number, to the
        // total, e.g. 185.7 adds 185.
        album.size++;
        album.duration += song.duration.longValue();
        repository.saveAlbum(album);

        // Observers of getUpdates are told only after the album is saved.
        updates.post();
    }

    private void showCompletedNotification(Song song) {
        Notification notification = Notifications.downloadCompleteNotification(this, song);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Uses the same id as this song's progress notification, so the completed notice replaces
        // the progress one.
        manager.notify(song.duration.intValue(), notification);
    }

    private void showFailedNotification(Song song) {
        Notification notification = Notifications.downloadFailedNotification(this, song);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(song.duration.intValue(), notification);
    }

    public LiveEvent<Void> getUpdates() {
        return updates;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudioBookDatabase database = AudioBookDatabase.getInstance(getApplicationContext());
        repository = DataRepository.getInstance(LocalDataSource.getInstance(database.albumDao(),
                database.songDao()));
        startedKeys = new HashMap<>();
        queue = new ArrayList<>();
        updates = new LiveEvent<>();
        binder = new DownloadBinder();
        // The album starts loading at creation so it is usually set before the first download
        // finishes; onSongDownloaded handles the case where it is not.
        loadAlbum();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_DOWNLOAD)) {
            Song song = Parcels.unwrap(intent.getParcelableExtra(INTENT_EXTRA_SONG));
            // The album extra is unwrapped and cast directly, and only its cover URL is kept.
            coverUrl = ((Album) Parcels.unwrap(intent.getParcelableExtra(INTENT_EXTRA_ALBUM))).coverImgUrl;
            startDownload(song);
        }
        // The return value is the Service default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
