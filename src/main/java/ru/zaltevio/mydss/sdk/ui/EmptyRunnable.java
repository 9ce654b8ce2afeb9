/*
 * Runnable that does nothing, used where an action callback is required.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
