/*
 * Downloads a Song's audio from Firebase Storage into the app's files directory, at the path from
 * FileUtils.getSongFile that AudioPlayer also checks before streaming. Progress, success and
 * failure are reported to a DownloadListener. One lazily created instance is shared.
 */
package com.dorririo.audiobook.playback;

import android.content.Context;

import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.util.FileUtils;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import timber.log.Timber;

public class Downloader {
    private static Downloader instance;
    private final Context context;
    private StorageReference storageRef;

    public static Downloader getInstance(Context context) {
        // Double-checked locking creates the instance once, and the first Context passed is kept
        // for every later download.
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

        storageRef = FirebaseStorage.getInstance().getReference();
    }

    public void download(Song song, DownloadListener listener) {
        // getSongFile throws IllegalArgumentException for a title that would resolve outside the
        // files directory, before any transfer starts.
        File localFile = FileUtils.getSongFile(context, song.title);

        // Each call replaces storageRef, so only the most recent download is held.
        storageRef = FirebaseStorage.getInstance().getReferenceFromUrl(song.url);
        storageRef.getFile(localFile)
                .addOnProgressListener(taskSnapshot -> {
                    // Percent of bytes received: 512 of 2048 bytes gives 100.0 * 512 / 2048 =
                    // 25.0.
                    double progress =
                            (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    Timber.d("Download is " + progress + "% done");
                    listener.onDownloadProgress(song, progress);
                })
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Timber.d("downloadSong:onSuccess");
                        listener.onDownloadSuccess(song);
                    } else {
                        Timber.d(task.getException());
                        // The message passed on comes from the exception that the failed task
                        // carries.
                        listener.onDownloadFailed(song, task.getException().getMessage());
                    }
                });
    }

    public interface DownloadListener {
        void onDownloadSuccess(Song song);
        void onDownloadProgress(Song song, double progress);
        void onDownloadFailed(Song song, String message);
    }
}
