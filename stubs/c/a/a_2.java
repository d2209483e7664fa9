package c.a;

import timber.log.Timber;

/**
 * Bridge: the short name the shrunk build kept for timber.log.Timber; each call forwards to it
 * (a: debug, b: warning, c: error).
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void a(Throwable t) {
        Timber.d(t);
    }

    public static void b(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.e(message, args);
    }
}
