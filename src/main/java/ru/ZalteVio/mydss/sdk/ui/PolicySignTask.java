package ru.zaltevio.mydss.sdk.ui;

import callbacks.PolicySignCallback;

public final class PolicySignTask implements NetworkManager.NetworkListener
{
	public final NetworkManager networkManager;
	public final PolicySignCallback callback;
	
	public PolicySignTask(NetworkManager manager, PolicySignCallback signCallback)
	{
		networkManager = manager;
		callback = signCallback;
	}
	
	@Override
	public final void onResponse(NetResponse response, CancellableTask task)
	{
		// A new DSSSignServerParams is filled for each response, so separate requests never share
		// one instance.
		NetworkManager.parseSignServerParams(response, task, new DSSSignServerParams(), callback);
	}
}
