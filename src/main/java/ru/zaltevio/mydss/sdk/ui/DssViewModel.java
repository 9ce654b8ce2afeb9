/*
 * Base view model for the SDK screens. It keeps cancellable background tasks, a state LiveData and
 * a result LiveData, all created lazily. Errors, network errors and interruptions set state -1 and
 * are then routed by isAsync. In async mode they are wrapped in an OperationsManager request sent
 * to Coordinator.notifyOperationError; otherwise they go straight to the Coordinator. Subclasses
 * supply intent handling, work start and an optional interruption hook.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import callbacks.OperationResult;
import dispatch.ErrorDispatchTask;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public abstract class DssViewModel extends ViewModel {

    /**
     * Filled through addTask, for example from the operation callbacks' onTaskCreated, and
     * cancelled in bulk by interruptWork.
     */
    public ArrayList<CancellableTask> pendingTasks;
    public MutableLiveData<Integer> stateLiveData;
    public MutableLiveData<AlertDialogData> resultLiveData;
    public boolean busy;

    public static String getStringResource(int id) {
        // Returns null when the core has no context.
        return _MyDssCore.getContext() == null ? null : _MyDssCore.getContext().getString(id);
    }

    public abstract boolean handleIntent(Intent intent);

    public abstract void startWork();

    public final void addTask(CancellableTask task) {
        DssLog.verbose("DSSViewModel", "Adding a new task");
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    public final void reportError(OperationResult result) {
        // setState uses LiveData.setValue, so reportError, reportNetworkError and interruptWork
        // must run on the main thread.
        setState(-1);
        if (isAsync()) {
            DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
            request.transactionId = null;
            request.signParams = null;
            request.confirmedDocuments = null;
            request.declinedDocuments = null;
            request.parameters = null;
            // In the async request only timeStamp and result are set; the transaction and document
            // fields stay null.
            request.timeStamp = _MyDssCore.currentTime();
            request.result = result;
            Coordinator.getInstance().notifyOperationError(request);
        } else {
            Coordinator.getInstance().reportError(result);
        }
    }

    public final void reportNetworkError(DSSNetworkError error) {
        setState(-1);
        if (isAsync()) {
            DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
            request.transactionId = null;
            request.signParams = null;
            request.confirmedDocuments = null;
            request.declinedDocuments = null;
            request.parameters = null;
            request.timeStamp = _MyDssCore.currentTime();
            request.networkError = error;
            Coordinator.getInstance().notifyOperationError(request);
        } else {
            Coordinator coordinator = Coordinator.getInstance();
            DssLog.debug("CallbackInvoker", "Finishing with error " + error);
            // In the synchronous mode a network error is delivered through ErrorDispatchTask on
            // the UI thread rather than through Coordinator.reportError.
            CallbackInvoker.runOnUiThread(new ErrorDispatchTask(coordinator, error, 1));
        }
    }

    public void onWorkInterrupted() {
        DssLog.warn("DSSViewModel", "Default implementation of onWorkInterrupted() does nothing");
    }

    public final MutableLiveData<AlertDialogData> getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        return (resultLiveData);
    }

    public final MutableLiveData<Integer> getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        return (stateLiveData);
    }

    public final int getState() {
        Integer i = getStateLiveData().getValue();
        // Reads as 0 until a state has been set or posted.
        return i == null ? 0 : i.intValue();
    }

    public final void interruptWork() {
        DssLog.info("DSSViewModel", "Work interrupted, clearing state");
        setState(-1);
        DssLog.verbose("DSSViewModel", "Cancelling " + (pendingTasks == null ? (pendingTasks = new ArrayList<>()).size() : pendingTasks.size()) + " tasks");
        // A null task list is replaced with an empty one, so the loop runs zero times instead of
        // failing.
        for (CancellableTask pendingTask : pendingTasks == null ? (pendingTasks = new ArrayList<>()) : pendingTasks) {
            pendingTask.cancel();
        }
        onWorkInterrupted();
        if (isAsync()) {
            DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
            request.transactionId = null;
            request.signParams = null;
            request.confirmedDocuments = null;
            request.declinedDocuments = null;
            request.parameters = null;
            request.timeStamp = _MyDssCore.currentTime();
            // Result code 16 marks an interruption on both the async and the synchronous paths.
            request.result = new OperationResult(null, 16);
            Coordinator.getInstance().notifyOperationError(request);
        } else {
            Coordinator.getInstance().reportError(new OperationResult(null, 16));
        }
    }

    /**
     * Defaults to the synchronous path; subclasses return true to report through
     * notifyOperationError instead.
     */
    public boolean isAsync() {
        return false;
    }

    public final void postState(int flag) {
        DssLog.debug("DSSViewModel", "Posting state: " + flag);
        // postValue may be called from any thread. Several posts before the main thread runs
        // deliver only the last value.
        getStateLiveData().postValue(flag);
    }

    public final void postResult(AlertDialogData result) {
        // Uses setValue, so it must be called on the main thread.
        getResultLiveData().setValue(result);
    }

    public final void setState(int state) {
        DssLog.debug("DSSViewModel", "Setting state: " + state);
        getStateLiveData().setValue(state);
    }

}
