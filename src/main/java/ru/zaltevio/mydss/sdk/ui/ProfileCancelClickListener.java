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
        // action selects the cast. With 0, the fragment must be a ProfileConfirmFragment whose
        // view model is a DSSScannerViewModel; otherwise a ClassCastException is thrown.
        switch (action) {
            case 0:
                BaseDssFragment confirmFragment = (ProfileConfirmFragment) fragment;
                ((DSSScannerViewModel) confirmFragment.viewModel).reportError(
                        new OperationResult(null, 32));
                return;
            // The app's half of this merged listener stands in PushLoggingFragment's own click handling.
        }
    }
}
