package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase under its short name: adds a()
 * (getInstance), b() (getReference) and a(path) (getReference(path)).
 */
public class f extends FirebaseDatabase {
    f() {
    }

    public static f a() {
        return (f) getInstance();
    }

    public d b() {
        return (d) getReference();
    }

    public d a(String path) {
        return b().a(path);
    }
}
