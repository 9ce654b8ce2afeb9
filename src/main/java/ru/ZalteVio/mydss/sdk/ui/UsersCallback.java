package ru.zaltevio.mydss.sdk.ui;

import callbacks.DevicesCallback;

/**
 * Network listener that turns a device-list response into DevicesCallback results.
 */
public final class UsersCallback implements NetworkManager.NetworkListener
{
	public final NetworkManager networkManager;
	public final DevicesCallback callback;
	
	public UsersCallback(NetworkManager manager, DevicesCallback devicesCallback)
	{
		networkManager = manager;
		callback = devicesCallback;
	}
	
	@Override
	public final void onResponse(NetResponse response, CancellableTask task)
	{
		// Devices are parsed only when checkResponse returns true.
		if (NetworkManager.checkResponse(response, task, callback))
		{
			NetworkManager.parseDevices(response.data, callback);
		}
	}
}
