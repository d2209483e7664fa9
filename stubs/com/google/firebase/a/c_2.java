package com.google.firebase.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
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
 * Stand-in for Firebase Storage's FileDownloadTask under its short name: copies the bytes of a
 * URL to a file on a background thread, reporting progress after each block and then success, or
 * failure with the error when the URL can't be read. a(f) adds a progress listener, b(listener) a
 * completion listener; both are called on the main thread.
 */
public class c_2 extends Task<c_2.a_2> {
    private final List<f<a_2>> progressListeners = new ArrayList<>();

    public c_2 a(f<a_2> listener) {
        progressListeners.add(listener);
        return this;
    }

    public c_2 b(OnCompleteListener<a_2> listener) {
        a(listener);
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
                        a_2 snapshot = new a_2(transferred, total);
                        main.post(() -> {
                            for (f<a_2> listener : progressListeners) {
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
     * Stand-in for FileDownloadTask.TaskSnapshot: a() bytes so far, b() total bytes (-1 when
     * unknown).
     */
    public static class a_2 {
        private final long transferred;
        private final long total;

        a_2(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long a() {
            return transferred;
        }

        public long b() {
            return total;
        }
    }
}
