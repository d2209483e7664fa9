package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's ServerValue under its short name: a is TIMESTAMP,
 * which a write turns into the current time in milliseconds.
 */
public class k {
    public static final Map<String, String> a = Collections.singletonMap(".sv", "timestamp");
}
