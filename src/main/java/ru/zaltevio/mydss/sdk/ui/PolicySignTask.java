/*
 * Network callback that passes the response and task to DSSClient.deliverParsedResponse, which
 * parses them into a new DSSSignServerParams and delivers the outcome to the policy sign callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.PolicySignCallback;

public final class PolicySignTask implements DSSClient.NetworkCallback
{
	public final DSSClient networkManager;
	public final PolicySignCallback callback;
	
	public PolicySignTask(DSSClient manager, PolicySignCallback signCallback)
	{
		networkManager = manager;
		callback = signCallback;
	}
	
	@Override
	public final void onResponse(NetResponse response, CancellableTask task)
	{
		DSSClient.deliverParsedResponse(response, task, new DSSSignServerParams(), callback);
	}
}
