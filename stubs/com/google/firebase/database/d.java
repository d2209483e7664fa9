package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference under its short name: a(path)
 * child, a(n) addValueEventListener, b(n) addListenerForSingleValueEvent, c(n)
 * removeEventListener, a(boolean) keepSynced, a(Map) updateChildren.
 */
public class d extends DatabaseReference {
    d(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public d a(String path) {
        return (d) child(path);
    }

    public n a(n listener) {
        addValueEventListener(listener);
        return listener;
    }

    public void b(n listener) {
        addListenerForSingleValueEvent(listener);
    }

    public void c(n listener) {
        removeEventListener(listener);
    }

    public void a(boolean keepSynced) {
        keepSynced(keepSynced);
    }

    public Task<Void> a(Map<String, Object> update) {
        return updateChildren(update);
    }
}
