/*
 * Runnable that asks the scanner activity for the camera permission; the answer reaches the
 * activity's permission callback with request code 100.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class CameraPermissionRequester implements Runnable
{
	public final DSSActivityWithScanner activity;
	
	public CameraPermissionRequester(DSSActivityWithScanner scannerActivity)
	{
		activity = scannerActivity;
	}
	
	@Override
	public final void run()
	{
		String[] permissions = new String[]
		{
			"android.permission.CAMERA"
		};
		
		activity.requestPermissions(permissions, 100);
	}
}
