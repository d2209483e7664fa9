package org.parceler;

/**
 * Bridge: the short name the shrunk build kept for org.parceler.ParcelWrapper.
 */
public interface e<T> extends ParcelWrapper<T> {
}
