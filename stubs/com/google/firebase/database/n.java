package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener under its short name: a(a_2) is
 * onDataChange, a(b_2) onCancelled.
 */
public abstract class n implements ValueEventListener {
    public abstract void a(a_2 snapshot);

    public abstract void a(b_2 error);

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        a((a_2) snapshot);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        a((b_2) error);
    }
}
