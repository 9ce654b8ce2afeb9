package com.solnero.asn1j.runtime;

/**
 * Mutable holder for an int value.
 */
public final class IntHolder {

    /** The held value. */
    public int value;

    /**
     * The value starts at 0.
     */
    public IntHolder() {}

    /**
     * Sets the initial value.
     */
    public IntHolder(int v) {
        value = v;
    }

}
