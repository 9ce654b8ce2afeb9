/*
 * Screen for the user actions in Coordinator.Action, backed by CommonViewModel. After credentials
 * are accepted it switches on the view model's action: a submitted password goes to the pending
 * callback, revoking deletes the device, and a protection change either saves the key under a
 * fixed password or moves to state 1. Navigation codes 1 to 4 pick the next fragment after the
 * base class handles the request.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationResult;

public final class __ui_activities_DSSCommonActivity extends DSSActivityWithScanner<CommonViewModel> {

    @Override
    public final Class<CommonViewModel> getViewModelClass() {
        return CommonViewModel.class;
    }

    @Override
    public final void onCredentialsCorrect() {
        CommonViewModel viewModel = this.viewModel;
        switch (viewModel.action) {
            case SubmitPassword: {
                viewModel.setState(-1);
                Coordinator.getInstance().notifyUserSuccess(viewModel.user);
                break;
            }
            case AcceptAccountChanges: {
                viewModel.acceptAccountChanges();
                break;
            }
            case Revoke: {
                viewModel.setState(-2);
                DSSUsersManager.deleteDevice(viewModel.user, new ViewModelOperationCallback(viewModel));
                break;
            }
            case SignCertificateRequest: {
                viewModel.createKeyPair();
                break;
            }
            case ChangeProtectionMethod: {
                // an unprotected key without a required password is saved with the fixed password
                if (!viewModel.passwordRequired && viewModel.user.getKeyLevel() == 0) {
                    if (!viewModel.storePassword("KrB+DDJh,.),7R5V")) {
                        // If storing the password fails, code 38 is reported and the user is not
                        // saved.
                        viewModel.reportError(new OperationResult(null, 38));
                        break;
                    }
                    viewModel.protection = null;
                    viewModel.saveUser();
                    break;
                }
                viewModel.setState(1);
                break;
            }
            // RestoreFromBackup has no case and ends here without doing anything.
            default:
                break;
        }
    }

    @Override
    public final void onNavigationRequest(int forwardOrBack) {
        super.onNavigationRequest(forwardOrBack);
        if (forwardOrBack == 1) {
            showFragment(new CreatePasswordFragment());
            return;
        }
        if (forwardOrBack == 2) {
            showFragment(new ProfileConfirmFragment());
            return;
        }
        // Code 3 first pops a scanner fragment if one is on top, so account changes are accepted
        // on the screen below it.
        if (forwardOrBack == 3) {
            if (currentFragment() instanceof ScannerFragment) {
                removeCurrentFragment();
            }
            viewModel.acceptAccountChanges();
            return;
        }
        if (forwardOrBack == 4) {
            showFragment(new CreatePasswordFragment());
            return;
        }
    }

}
