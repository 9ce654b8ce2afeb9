/*
 * Runnable that, when run, asks its callback's host view model to save the user; it makes just
 * that one call, on whichever thread runs it.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class FingerprintCloseAction implements Runnable {
    public final CreatePasswordFingerprintCallback target;

    public FingerprintCloseAction(CreatePasswordFingerprintCallback target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.host.viewModel.saveUser();
    }
}
