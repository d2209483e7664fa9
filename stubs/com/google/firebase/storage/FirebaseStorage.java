package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's FirebaseStorage: references by URL (any URL that
 * java.net.URL can read).
 */
public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(null);
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(url);
    }
}
