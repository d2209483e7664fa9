package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-process tree
 * of {@link FirebaseDatabase}. Writes apply at once; their tasks complete successfully on the
 * main thread.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseDatabase.path(path));
        return new DatabaseReference(database, childPath);
    }

    public void keepSynced(boolean keepSynced) {
        // Everything is local: nothing to keep in sync.
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public Task<Void> setValue(Object value) {
        database.set(path, value);
        return done();
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        database.update(path, update);
        return done();
    }

    public void runTransaction(Transaction.Handler handler) {
        database.transaction(path, handler);
    }

    private static Task<Void> done() {
        Task<Void> task = new Task<>();
        task.complete(null);
        return task;
    }
}
