/*
 * Network callback for device-list requests. When DSSClient.checkResponse accepts the response,
 * the body is parsed into devices and passed to the devices callback; otherwise parsing is
 * skipped.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.DevicesCallback;

public final class UsersCallback implements DSSClient.NetworkCallback
{
	public final DSSClient networkManager;
	public final DevicesCallback callback;
	
	public UsersCallback(DSSClient manager, DevicesCallback devicesCallback)
	{
		networkManager = manager;
		callback = devicesCallback;
	}
	
	@Override
	public final void onResponse(NetResponse response, CancellableTask task)
	{
		if (DSSClient.checkResponse(response, task, callback))
		{
			DSSClient.parseDevicesResponse(response.body, callback);
		}
	}
}
