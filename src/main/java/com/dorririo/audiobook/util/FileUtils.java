/*
 * Maps song titles to .mp3 files inside the app's private files directory, and deletes a file
 * given its URI.
 */
package com.dorririo.audiobook.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static File getSongFile(Context context, String songTitle) {
        File baseDir = context.getFilesDir();
        File songFile = new File(baseDir, songTitle + ".mp3");
        try {
            String basePath = baseDir.getCanonicalPath();
            String songPath = songFile.getCanonicalPath();
            // The title becomes part of the path, so the path is compared only after
            // canonicalizing: "../x" resolves outside the directory and is rejected. Appending the
            // separator stops a sibling directory such as files2 from passing the prefix check for
            // files.
            if (!songPath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator)) {
                throw new IllegalArgumentException("Invalid song title: " + songTitle);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid song title: " + songTitle, e);
        }
        return songFile;
    }

    public static void deleteFile(Uri uri) {
        File fileToDelete = new File(uri.getPath());
        fileToDelete.delete();
    }
}
