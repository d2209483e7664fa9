package com.google.firebase.a;

import java.io.File;

/**
 * Stand-in for Firebase Storage's StorageReference under its short name: a(file) is getFile,
 * which starts copying the reference's URL to the file.
 */
public class h {
    private final String url;

    h(String url) {
        this.url = url;
    }

    public c_2 a(File destination) {
        c_2 task = new c_2();
        task.start(url, destination);
        return task;
    }
}
