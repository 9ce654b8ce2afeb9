/*
 * Dialog handle for the owner activity's loader: cancel and dismiss both log and then call the
 * view model's interruptWork, so either way of closing the loader interrupts the owner's work.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.DialogInterface;

public final class LoaderDialogInterface implements DialogInterface {
    public final BaseDssActivity owner;

    public LoaderDialogInterface(BaseDssActivity owner) {
        this.owner = owner;
    }

    @Override public final void cancel() {
        DssLog.debug("DSSActivity", "Cancelling loader dialog");
        this.owner.viewModel.interruptWork();
    }

    @Override public final void dismiss() {
        DssLog.debug("DSSActivity", "Dismissing loader dialog");
        this.owner.viewModel.interruptWork();
    }
}
