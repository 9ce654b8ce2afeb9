package ru.zaltevio.mydss.sdk.ui;

/**
 * Restarts scanning. owner.viewModel must be a DSSScannerViewModel.
 */
public final class ScanRestartTask implements Runnable {

    public final DSSActivityWithScanner owner;

    public ScanRestartTask(DSSActivityWithScanner activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        // State -24 is the one that resumes scanning (see ErrorCodeObserver).
        ((DSSScannerViewModel) owner.viewModel).postState(-24);
    }
}
