package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;


/**
 * The action code picks the behaviour. The fragment must match it, or the cast throws
 * ClassCastException on click.
 */
public final class ApproveDeviceClickListener implements View.OnClickListener {

    public final int action;
    public final Fragment fragment;

    public ApproveDeviceClickListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                BaseDssFragment host = (ProfileConfirmFragment) fragment;
                DeviceApprovalHandler viewModel = (DeviceApprovalHandler) host.viewModel;
                // The flag is set before submitDecision() so the callback already sees the approval.
                viewModel.approveMode = true;
                viewModel.submitDecision();
                break;
            }
            // The app's half of this merged listener stands in SendPushFragment's own click handling.
        }
    }
}
