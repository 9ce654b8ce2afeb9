/*
 * Runnable that creates a key pair through the native library with the given PIN, using the
 * provider and container named in keyInfo. On native result 0 it adds keyInfo to the
 * StorageManager key list and saves the list, then reports success on the UI thread. A failed save
 * reports OperationResult code 6, and any nonzero native result is passed on as the error code.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.ArrayList;

import callbacks.KeyPairCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class KeyPairGenerator implements Runnable
{
	private static final String LOG_NAME = "DSSKeysManagerNonQual";
	
	public final KeyInfo keyInfo;
	public final String pin;
	public final KeyPairCallback callback;
	public final DSSUser user;
	
	public KeyPairGenerator(String keyPin, DSSUser keyUser, KeyInfo info, KeyPairCallback resultCallback)
	{
		keyInfo = info;
		pin = keyPin;
		callback = resultCallback;
		user = keyUser;
	}
	
	@Override
	public final void run()
	{
		String containerName;
		
		String provName;
		
		int pinResult;
		int provType;
		
		StorageManager storageManager;
		
		KeyPairCallback callback;
		
		ArrayList<KeyInfo> keyPairs;
		
		containerName = keyInfo.containerName;
		provName = keyInfo.provName;
		provType = keyInfo.provType;
		
		DssLog.info(LOG_NAME, "Creating key with provider " + provName + " of type " + provType + " in container named " + containerName);
		
		pinResult = DSSNativeLibraryWrapper.createKey(provName, provType, containerName, pin);
		
		DssLog.info(LOG_NAME, "Generated key pair with result: " + pinResult);
		
		callback = this.callback;
		
		if (pinResult == 0)
		{
			storageManager = StorageManager.getInstance();
			
			keyPairs = storageManager.keyPairs;
			
			// The contains check keeps a repeated creation for the same key from adding a second
			// entry; equality is whatever KeyInfo defines.
			if (!keyPairs.contains(keyInfo))
			{
				keyPairs.add(keyInfo);
			}
			
			if (storageManager.saveKeyPairs())
			{
				CallbackInvoker.runOnUiThread(() -> callback.success(user, keyInfo));
			}
			
			else
			{
				CallbackInvoker.finishWithError(callback, new OperationResult(null, 6));
			}
		}
		
		else
		{
			CallbackInvoker.finishWithError(callback, new OperationResult(pinResult));
		}
	}
}
