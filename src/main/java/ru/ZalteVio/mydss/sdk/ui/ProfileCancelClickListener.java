package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import callbacks.OperationResult;

public final class ProfileCancelClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int action;

    public ProfileCancelClickListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int localAction = this.action;
        Fragment localFragment = this.fragment;
        // action selects the cast. With 0, the fragment must be a ProfileConfirmFragment whose
        // view model is a DSSScannerViewModel; otherwise a ClassCastException is thrown.
        switch (localAction) {
            case 0:
                BaseDssFragment confirmFragment = (ProfileConfirmFragment) localFragment;
                int localFlags = ProfileConfirmFragment.NO_FLAGS;
                ((DSSScannerViewModel) confirmFragment.viewModel).reportError(
                        new OperationResult(null, 32));
                return;
            // The app's half of this merged listener stands in PushLoggingFragment's own click handling.
        }
    }
}
