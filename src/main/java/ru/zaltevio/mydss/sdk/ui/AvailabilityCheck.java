/*
 * Single-method contract that reports whether something is available.
 */
package ru.zaltevio.mydss.sdk.ui;

public interface AvailabilityCheck {

    boolean isAvailable();
}
