/*
 * Shows the loader dialog through the activity's fragment manager, unless a LoaderDialogFragment
 * is already registered under its tag. The dialog is cancellable and gets a LoaderDialogInterface
 * bound to the activity.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ShowLoaderRunnable implements Runnable {
    public final BaseDssActivity activity;

    public ShowLoaderRunnable(BaseDssActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseDssActivity activity = this.activity;
        Fragment fragment = activity.fragmentManager.findFragmentByTag("dialog_loader_fragment_tag");
        if (fragment instanceof LoaderDialogFragment) {
            DssLog.warn("DSSActivity", "Loader dialog is already shown, quitting");
            return;
        }

        LoaderDialogFragment loaderDialogFragment = new LoaderDialogFragment();
        loaderDialogFragment.setCancelable(true);
        loaderDialogFragment.dialogInterface = new LoaderDialogInterface(activity);
        FragmentManager fragmentManager = activity.fragmentManager;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of the dialog not being restored with that state.
        fragmentManager.beginTransaction()
                .add(loaderDialogFragment, "dialog_loader_fragment_tag")
                .commitAllowingStateLoss();
    }
}
