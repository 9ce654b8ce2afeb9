/*
 * Both outcomes release the view model user's handles first. Success then sets state -1 and
 * reports the user to the Coordinator, while errors go to the view model's network error handling.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.CompletionCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Completion callback that forwards results to its view model.
 */
public final class ViewModelOperationCallback
        implements CompletionCallback {
    public final CommonViewModel holder;

    public ViewModelOperationCallback(CommonViewModel holder) {
        this.holder = holder;
    }

    //--------------------------------------------------------------------

    @Override
    public final void onSuccess() {
        holder.user.releaseHandles();
        holder.setState(-1);
        Coordinator.getInstance().notifyUserSuccess(holder.user);
    }

    @Override
    public final void error(DSSNetworkError error) {
        holder.user.releaseHandles();
        holder.reportNetworkError(error);
    }

    @Override
    public final void onTaskCreated(CancellableTask task) {
        // Each created task is handed to the view model through addTask.
        holder.addTask(task);
    }
}
