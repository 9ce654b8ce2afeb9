/*
 * Device-approval screen backed by DeviceApprovalHandler: accepted credentials submit the
 * decision, and navigation code 1 shows profile confirmation after the base class has handled the
 * request.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class __ui_activities_DSSAwaitingDeviceActivity extends DSSActivityWithScanner<DeviceApprovalHandler> {

    @Override
    public final Class<DeviceApprovalHandler> getViewModelClass() {
        return DeviceApprovalHandler.class;
    }

    @Override
    public final void onCredentialsCorrect() {
        viewModel.submitDecision();
    }

    @Override
    public final void onNavigationRequest(int forwardOrBack) {
        super.onNavigationRequest(forwardOrBack);
        if (forwardOrBack == 1) {
            showFragment(new ProfileConfirmFragment());
        }
    }

}
