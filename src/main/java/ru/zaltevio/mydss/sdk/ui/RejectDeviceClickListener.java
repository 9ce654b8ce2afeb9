/*
 * Click handler that makes the fragment's view model submit a rejection.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class RejectDeviceClickListener implements View.OnClickListener {
    public final ProfileConfirmFragment fragment;

    public RejectDeviceClickListener(final ProfileConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        DeviceApprovalHandler viewModel = (DeviceApprovalHandler) fragment.viewModel;
        // Set first, because submitDecision is called right after and sees approveMode as false.
        viewModel.approveMode = false;
        viewModel.submitDecision();
    }
}
