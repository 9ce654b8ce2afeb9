/*
 * Growable list of long values, held in an array that doubles its length when full, with
 * bounds-checked reads.
 */
package com.solnero.asn1j.runtime;

import java.util.Arrays;

public final class LongList {

    public static LongList shared;

    // Holds a long[] whatever kind the list is built with
    public Object values = new long[32];

    public int size;

    public LongList() {}

    public void add(long item) {
        if (size == ((long[]) values).length) {
            // A full array is doubled, so the 33rd add grows 32 slots to 64.
            values = Arrays.copyOf((long[]) values, size * 2);
        }
        ((long[]) values)[size++] = item;
    }

    public long get(int index) {
        // Only indexes below size are valid; slots past it are spare capacity.
        if ((index < 0) || (index >= size)) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return ((long[]) values)[index];
    }

    public LongList(int kind) {
        this();
        if (kind != 1) {
            values = new long[32];
            size = 0;
        }
    }
}
