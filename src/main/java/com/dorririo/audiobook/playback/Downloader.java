package com.dorririo.audiobook.playback;

import android.content.Context;

import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.util.FileUtils;
import com.google.firebase.a.d;
import com.google.firebase.a.f;
import com.google.firebase.a.h;

import java.io.File;
import timber.log.Timber;

/**
 * Single shared downloader. The context from the first call is kept.
 */
public class Downloader {
    private static Downloader instance;
    private final Context context;
    private h task;

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader(context);
                }
            }
        }

        return instance;
    }

    private Downloader(Context context) {
        this.context = context;

        task = d.a().c();
    }

    public void download(Song song, DownloadListener listener) {
        // Same path that AudioPlayer checks for a local copy, so a finished download is played
        // instead of streamed.
        File localFile = FileUtils.getSongFile(context, song.title);

        // Each call replaces task, so only the most recent download is held.
        task = d.a().a(song.url);
        task.a(localFile)
                .a((f<com.google.firebase.a.c_2.a_2>) taskSnapshot -> {
                    // Percent complete. For example, 512 of 2048 gives 25.0. A zero total gives
                    // NaN or Infinity from double division rather than an exception.
                    double progress =
                            (100.0 * taskSnapshot.a()) / taskSnapshot.b();
                    Timber.d("Download is " + progress + "% done");
                    listener.onDownloadProgress(song, progress);
                })
                .b(task -> {
                    if (task.b()) {
                        Timber.d("downloadSong:onSuccess");
                        listener.onDownloadSuccess(song);
                    } else {
                        Timber.d(task.d());
                        listener.onDownloadFailed(song, task.d().getMessage());
                    }
                });
    }

    public interface DownloadListener {
        void onDownloadSuccess(Song song);
        void onDownloadProgress(Song song, double progress);
        void onDownloadFailed(Song song, String message);
    }
}
