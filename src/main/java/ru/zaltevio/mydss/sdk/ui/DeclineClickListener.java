/*
 * Click listener that only forwards to the operation fragment's view model to show the decline
 * dialog; it holds no state except the fragment.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class DeclineClickListener
        implements View.OnClickListener {
    public final DSSOperationFragment fragment;

    public DeclineClickListener(DSSOperationFragment fragment) {
        this.fragment = fragment;
    }

    //---------------------------------------------------------

    @Override
    public final void onClick(View v) {
        fragment.viewModel.showDeclineDialog();
    }
}
