package com.google.firebase.a;

/**
 * Stand-in for Firebase Storage's FirebaseStorage under its short name: a() getInstance, c()
 * getReference (the root), a(url) getReferenceFromUrl (any URL that java.net.URL can read).
 */
public class d {
    public static d a() {
        return new d();
    }

    public h c() {
        return new h(null);
    }

    public h a(String url) {
        return new h(url);
    }
}
