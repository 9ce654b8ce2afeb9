package ru.zaltevio.mydss.sdk.ui;

/**
 * run changes no state. It only reads CredentialsFragment.INITIAL_INDEX into a local.
 */
public final class IdleTask implements Runnable {
    @Override
    public void run() {
        int index = CredentialsFragment.INITIAL_INDEX;
    }
}
