/*
 * Handles the primary button of a message dialog: the dialog is dismissed first, then the action's
 * callback runs, then the view model's result LiveData is cleared with null. setValue requires the
 * main thread, which is where click handlers run.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class MessageActionClickListener
        implements View.OnClickListener
{

    public final MessageDialogFragment fragment;
    public final AlertDialogData action;

    public MessageActionClickListener(
            MessageDialogFragment fragment,
            AlertDialogData action
    ) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissSafely();

        action.primaryActionCallback.run();

        fragment.viewModel.getResultLiveData().setValue(null);
    }

}
