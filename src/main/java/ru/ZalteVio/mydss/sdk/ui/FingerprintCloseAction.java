package ru.zaltevio.mydss.sdk.ui;

public final class FingerprintCloseAction implements Runnable {
    public final FingerprintAuthCallback3 target;

    public FingerprintCloseAction(FingerprintAuthCallback3 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Dialog action after encryption fails: the flow continues anyway.
        target.host.viewModel.saveUser();
    }
}
