/*
 * Holds a user's name and email for the Firebase Realtime Database, along with a table name and
 * key strings for its fields, and can be carried between Android components by Parceler.
 */
package com.dorririo.audiobook.data;


import com.google.firebase.database.IgnoreExtraProperties;

import org.parceler.Parcel;

@IgnoreExtraProperties
@Parcel
public class User {
    public static final String TABLE_NAME = "users";

    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "name";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_UPDATED_AT = "updated_at";

    public String name;
    public String email;
}
