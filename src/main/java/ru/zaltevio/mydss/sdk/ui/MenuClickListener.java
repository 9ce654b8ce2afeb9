/*
 * Click handler whose mode 0 closes the security warning dialog and ends the flow with an error.
 * It dismisses the dialog, stores a blocked message chosen from the security check state, moves
 * the view model to state 5 and reports result code 27 through the Coordinator. Any other mode
 * does nothing.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import callbacks.OperationResult;

/**
 * Mode 0 needs a SecurityWarningDialogFragment, or the cast throws ClassCastException.
 */
public final class MenuClickListener
        implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;

    public MenuClickListener(Fragment fragment,
                             int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    //----------------------------------------------

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final DssDialogFragment<?> dialog = (SecurityWarningDialogFragment) this.fragment;
                dialog.dismissSafely();

                final SecurityCheckViewModel vm = (SecurityCheckViewModel) dialog.viewModel;
                // States 2, 3 and 4 each select a message; any other state leaves pendingMessage
                // as it was.
                if (vm.getState() == 2)
                    vm.pendingMessage = DssViewModel.getStringResource(StringIds.dsssdk_message_blocked_due_root_detected);
                else if (vm.getState() == 3)
                    vm.pendingMessage = DssViewModel.getStringResource(StringIds.dsssdk_message_blocked_due_no_antivirus);
                else if (vm.getState() == 4)
                    vm.pendingMessage = DssViewModel.getStringResource(StringIds.dsssdk_message_blocked_due_no_antivirus);

                // The state change and the stored message are both in place before the error is
                // reported on the next line.
                vm.setState(5);
                final OperationResult result = new OperationResult(null, 27);
                Coordinator.getInstance().reportError(result);
                break;

            // The app's halves of this merged listener stand in ColleaguesActionsDialog's and
            // HolidayPeriodSelectionFragment's own click handling.
        }
    }
}
