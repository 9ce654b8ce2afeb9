package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import androidx.fragment.app.Fragment;


/**
 * One listener class serves two fragment types, selected by mode. The fragment must match the
 * mode, or the cast throws ClassCastException.
 */
public final class FragmentClickListener
        implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment,
                                 int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    //------------------------------------------------------

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final BaseDssFragment<?> operationFragment = (DSSOperationFragment) fragment;
                final DSSOperationViewModel viewModel = (DSSOperationViewModel) operationFragment.viewModel;
                // The flag is raised before confirmOperation runs, so the confirmation already
                // sees it as confirmed.
                viewModel.confirmed = true;
                viewModel.confirmOperation();
                break;

            // The app's half of this merged listener stands in AccountsFragment's own click handling.
        }
    }
}
