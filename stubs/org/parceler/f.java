package org.parceler;

/**
 * Bridge: the short name the shrunk build kept for org.parceler.ParcelerRuntimeException.
 */
public class f extends ParcelerRuntimeException {
    public f(String message) {
        super(message);
    }
}
