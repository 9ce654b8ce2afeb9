/*
 * Registration screen started by Coordinator.startRegistration and backed by
 * RegistrationViewModel. Navigation code 1 shows password creation and code 2 the device-approval
 * wait, each after the base class handles the request.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class __ui_activities_DSSRegistrationActivity extends DSSActivityWithScanner<RegistrationViewModel> {

    @Override
    public final Class<RegistrationViewModel> getViewModelClass() {
        return RegistrationViewModel.class;
    }

    /**
     * Accepted credentials have activated the user, so the step after creation runs again for it.
     */
    @Override
    public final void onCredentialsCorrect() {
        viewModel.registrationCallback.success(viewModel.user);
    }

    @Override
    public final void onNavigationRequest(int forwardOrBack) {
        super.onNavigationRequest(forwardOrBack);
        if (forwardOrBack == 1) {
            showFragment(new CreatePasswordFragment());
            return;
        }
        if (forwardOrBack == 2) {
            showFragment(new AwaitingDeviceFragment());
            return;
        }
    }

}
