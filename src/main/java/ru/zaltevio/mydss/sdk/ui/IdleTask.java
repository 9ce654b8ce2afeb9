package ru.zaltevio.mydss.sdk.ui;

/**
 * run changes no state. It only reads DssDefaults.DEFAULT_VALUE into a local.
 */
public final class IdleTask implements Runnable {
    @Override
    public void run() {
        int index = DssDefaults.DEFAULT_VALUE;
    }
}
