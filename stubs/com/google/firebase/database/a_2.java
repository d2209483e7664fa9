package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot under its short name: a(Class) getValue,
 * a() getValue(), d() getChildren, c() getKey.
 */
public class a_2 extends DataSnapshot {
    a_2(String key, Object node) {
        super(key, node);
    }

    public <T> T a(Class<T> type) {
        return getValue(type);
    }

    public Object a() {
        return getValue();
    }

    @SuppressWarnings("unchecked")
    public Iterable<a_2> d() {
        // Every child snapshot is an a_2.
        return (Iterable<a_2>) (Iterable<?>) getChildren();
    }

    public String c() {
        return getKey();
    }
}
