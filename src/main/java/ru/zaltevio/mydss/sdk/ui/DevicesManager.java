/*
 * Approves a pending device for a user through the shared DSSClient. A device whose status is not
 * ApproveRequired fails at once through the callback with network error 11, and no request is
 * sent.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.CompletionCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DevicesManager extends CallbackInvoker
{
	private static final String LOG_NAME = "DSSDevicesManagerNonQual";
	
	public static void approveDevice(DSSUser user, DSSDevice device, CompletionCallback callback)
	{
		DssLog.trace(LOG_NAME, "approve() for " + user + "; device = " + device);
		
		if (device.status != DSSDevice.DSSDeviceStatus.ApproveRequired)
		{
			finishWithNetworkError(callback, new DSSNetworkError(11));
		}
		
		else
		{
			DSSClient.getInstance().setDeviceApproval(user, device.keyId, true, callback);
		}
	}
}
