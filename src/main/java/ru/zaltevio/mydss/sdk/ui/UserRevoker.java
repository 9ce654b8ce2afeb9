/*
 * Static user operations. deleteUser removes the stored record and protection item on the device,
 * and revoke hands off to the Coordinator, which holds the callback and runs the revoke action.
 * getOperationsHistory and updateStatus follow one request pattern: check the SSL context, compute
 * an HMAC signature for the request type, then start a request thread on the shared DSSClient.
 * That thread's response handler parses and delivers the result. Either request returns without
 * sending anything when the check or the signing fails.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.DevicesCallback;
import callbacks.OperationsHistoryCallback;
import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class UserRevoker extends CallbackInvoker
{
	private static final String LOG_NAME = "DSSUsersManager";
	
	public static boolean deleteUser(DSSUser user)
	{
		DssLog.trace(LOG_NAME, "delete() for " + user);
		
		if (StorageManager.getInstance().deleteRecord(user.recordId))
		{
			// Clearing recordId marks the user as no longer stored. The removeProtectionItem
			// result is only logged, so true here means only that the record was deleted.
			user.recordId = null;
			
			DssLog.info(LOG_NAME, "Record is deleted, protection info was also deleted: " + StorageManager.getInstance().removeProtectionItem(user.keyName));
			
			return true;
		}
		
		DssLog.warn(LOG_NAME, "Nothing was deleted from storage");
		
		return false;
	}
	
	public static void getOperationsHistory(DSSUser user, OperationsHistoryCallback historyCallback)
	{
		DssLog.trace(LOG_NAME, "getOperationsHistory() for " + user);
		
		StringBuilder stringBuilder;
		
		String signature;
		
		DSSClient networkManager;
		
		networkManager = DSSClient.getInstance();
		
		if (DSSClient.ensureSslContext(historyCallback))
		{
			stringBuilder = new StringBuilder();
			
			// Builds the query string ?count=100&bookmark=0.
			stringBuilder.append("?count=");
			stringBuilder.append(100);
			stringBuilder.append("&bookmark=");
			stringBuilder.append(0);
			
			// A null signature means signing failed, and no request is sent.
			signature = DSSClient.calculateHmac(user, null, null, RequestType.HISTORY, historyCallback);
			
			if (signature != null)
			{
				networkManager.startRequestThread(historyCallback, DSSClient.buildConnection(user.serviceUrl, RequestType.HISTORY, signature, null, stringBuilder.toString()), null, (response, task) -> DSSClient.deliverParsedResponse(response, task, new DSSOperationsHistory(), historyCallback));
			}
		}
	}
	
	public static void revoke(DSSUser user, OperationCallback callback)
	{
		DssLog.trace(LOG_NAME, "revoke() for " + user);
		
		// The callback is saved before the action starts, so it is already in place when the
		// action reports back.
		Coordinator.getInstance().saveCallback(callback);
		
		Coordinator.getInstance().startUserAction(user, Coordinator.Action.Revoke);
	}
	
	public static void updateStatus(DSSUser user, OperationCallback callback)
	{
		DevicesCallback devicesCallback;
		
		DssLog.trace(LOG_NAME, "updateStatus() for " + user);
		
		devicesCallback = new DevicesCallback()
		{
			@Override
			public void error(DSSNetworkError networkError)
			{
				finishWithNetworkError(callback, networkError);
			}
			
			@Override
			public void onDevicesLoaded(DSSDevice[] devices)
			{
				OperationCallback operationCallback;
				
				DssLog.info(LOG_NAME, "Received " + devices.length + " devices");
				
				operationCallback = callback;
				
				// Exactly one device is expected for the key id. Zero or several devices fail with
				// network error 12, and a failed update from the single device fails with
				// OperationResult code 6.
				if (devices.length != 1)
				{
					finishWithNetworkError(operationCallback, new DSSNetworkError(12));
				}
				
				else if (user.updateFromDevice(devices[0]))
				{
					notifyUserResult(user, operationCallback);
				}
				
				else
				{
					DssLog.error(LOG_NAME, "Failed to update " + user + " from device info");
					finishWithError(operationCallback, new OperationResult(null, 6));
				}
			}
		};
		
		DSSClient networkManager;
		
		String signature;
		
		networkManager = DSSClient.getInstance();
		
		if (DSSClient.ensureSslContext(devicesCallback))
		{
			signature = DSSClient.calculateHmac(user, null, null, RequestType.DEVICE_BY_KID, devicesCallback);
			
			if (signature != null)
			{
				// UsersCallback checks the response and parses the device list into the
				// devicesCallback defined above.
				networkManager.startRequestThread(devicesCallback, DSSClient.buildConnection(user.serviceUrl, RequestType.DEVICE_BY_KID, signature, null, user.keyId), null, new UsersCallback(networkManager, devicesCallback));
			}
		}
	}
}
