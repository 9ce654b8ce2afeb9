/*
 * Handles a tap on the confirm button of the profile confirmation screen. A not-verified user who
 * needs a nonce sends the view model to state -21. Anyone else has the stored credentials cleared
 * and the account changes accepted.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ProfileConfirmFragment owner;

    public ConfirmClickListener(ProfileConfirmFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CommonViewModel viewModel = (CommonViewModel) owner.viewModel;
        DSSUser user = viewModel.user;
        // Both conditions must hold: a not-verified user with nonceRequired false takes the accept
        // path.
        if (user.status == DSSDevice.DSSDeviceStatus.NotVerified && user.nonceRequired) {
            viewModel.setState(-21);
        } else {
            // Cleared before acceptAccountChanges so it runs without stored credentials.
            viewModel.credentials = null;
            viewModel.acceptAccountChanges();
        }
    }
}
