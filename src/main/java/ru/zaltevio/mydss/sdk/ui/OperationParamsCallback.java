/*
 * Continues device registration once policy parameters arrive. Network errors and created tasks
 * are forwarded to the stored OperationCallback. Received parameters marked as selected start
 * DSSClient.registerDevice with the login, password, server URL, operation id and push data kept
 * from construction.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class OperationParamsCallback implements callbacks.PolicyCallback {
	public final callbacks.OperationCallback callback;
	public final String login;
	public final String password;
	public final String serverUrl;
	public final String operationId;
	public final PushNotificationData pushData;

	public OperationParamsCallback(String login, String password, String serverUrl, String operationId, PushNotificationData pushData, callbacks.OperationCallback callback)
	{
		this.callback = callback;
		this.login = login;
		this.password = password;
		this.serverUrl = serverUrl;
		this.operationId = operationId;
		this.pushData = pushData;
	}

	@Override
	public final void error(final DSSNetworkError networkError)
	{
		CallbackInvoker.finishWithNetworkError(callback, networkError);
	}

	@Override
	public final void onParamsReceived(DSSParams dssparams)
	{
		DssLog.debug("DSSUsersManagerNonQual", "Received DSSParams: " + dssparams);
		// Parameters not marked as selected end the flow with network error 10, and registration
		// never starts.
		if (!dssparams.selected)
		{
			final DSSNetworkError error = new DSSNetworkError(10);
			CallbackInvoker.finishWithNetworkError(callback, error);
			return;
		}
		DSSClient.getInstance().registerDevice(dssparams, null, login, password, serverUrl, operationId, pushData, null, callback);
	}

	@Override
	public final void onTaskCreated(CancellableTask cancellabletask)
	{
		// The cancellable task is handed to the caller's callback, so the pending request can be
		// tracked or cancelled from there.
		CallbackInvoker.notifyResult(callback, cancellabletask);
	}

}
