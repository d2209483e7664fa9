package org.parceler;

/**
 * Bridge: the short name the shrunk build kept for org.parceler.MapsUtil.
 */
public final class b_2 {
    private b_2() {
    }

    public static int a(int expectedSize) {
        return MapsUtil.initialHashMapCapacity(expectedSize);
    }
}
