package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Storage's FileDownloadTask: copies the bytes of a URL to a file on a
 * background thread, reporting progress after each block and then success, or failure with the
 * error when the URL can't be read. Progress and completion listeners are called on the main
 * thread.
 */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
    private final List<OnProgressListener<TaskSnapshot>> progressListeners = new ArrayList<>();

    public FileDownloadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    void start(String url, File destination) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception error = null;
            try {
                URLConnection connection = new URL(url).openConnection();
                long total = connection.getContentLength();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    long transferred = 0;
                    for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                        transferred += read;
                        TaskSnapshot snapshot = new TaskSnapshot(transferred, total);
                        main.post(() -> {
                            for (OnProgressListener<TaskSnapshot> listener : progressListeners) {
                                listener.onProgress(snapshot);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                error = e;
            }
            Exception result = error;
            main.post(() -> complete(result));
        }).start();
    }

    /**
     * Stand-in for FileDownloadTask.TaskSnapshot: the bytes so far and the total bytes (-1
     * when unknown).
     */
    public static class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
