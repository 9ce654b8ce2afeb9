/*
 * Adds camera and gallery QR scanning to a user activity. Navigation request -21 opens
 * ScannerFragment once the camera permission is held. Without the permission, the activity either
 * posts an explanation dialog through the view model or asks the system, and
 * onRequestPermissionsResult then shows the scanner or interrupts the view model's work. Request
 * -22 closes the scanner, and images returned to scannerLauncher are decoded on a background
 * thread.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Base Activity class for working with scanner.
 */
public abstract class DSSActivityWithScanner<VIEW_MODEL extends DSSScannerViewModel> extends UserActivityBase<VIEW_MODEL> {
	public static final int NONE = 0;
	/**
	 * Registered in a field initializer because AndroidX accepts registerForActivityResult only
	 * before the activity reaches the STARTED state.
	 */
	public final ActivityResultLauncher<Intent> scannerLauncher = registerForActivityResult(
		new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
		result -> {
			// A picked image is decoded off the main thread; a cancelled pick changes nothing.
			if (result.getData() != null && result.getData().getData() != null) {
				new Thread(new GalleryQrDecoder(viewModel, getContentResolver(), result.getData().getData())).start();
			}
		}
	);

	@Override
	public void onNavigationRequest(int request) {
		// The base class handles every request first; codes other than -22 and -21 get no scanner
		// handling here.
		super.onNavigationRequest(request);
		switch (request) {
			case -22:
			{
				// Only a scanner on top is removed, so a -22 that arrives while another screen is
				// current leaves the back stack as it is.
				if (currentFragment() instanceof ScannerFragment) {
					removeCurrentFragment();
				}
				break;
			}
			case -21:
			{
				// Checking permission for camera
				boolean isCameraPermissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
				if (isCameraPermissionGranted) {
					DssLog.info("DSSActivityWithScanner", "Permission for camera is granted, opening camera");
					showFragment(new ScannerFragment());
				} else {
					// True after an earlier denial; the dialog's OK action goes to
					// CameraPermissionRequester and Cancel to ScanRestartTask.
					if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
						DssLog.info("DSSActivityWithScanner", "Permission for camera is not granted, explaining the necessity of permission");
						DssViewModel scannerViewModel = viewModel;
						AlertDialogData alert = new AlertDialogData();
						alert.title = getString(StringIds.dsssdk_title_camera_permissions);
						alert.description = getString(StringIds.dsssdk_message_camera_permissions);
						alert.primaryActionText = getString(StringIds.dsssdk_action_ok);
						alert.primaryActionCallback = new CameraPermissionRequester(this);
						alert.secondaryActionText = getString(StringIds.dsssdk_action_cancel);
						alert.secondaryActionCallback = new ScanRestartTask(this);

						scannerViewModel.postResult(alert);
					} else {
						DssLog.info("DSSActivityWithScanner", "Permission for camera is not granted, requesting permission");
						// Request code 100 must match the check in onRequestPermissionsResult, or
						// a granted permission would never open the scanner.
						requestPermissions(new String[] {Manifest.permission.CAMERA}, 100);
					}
				}
				break;
			}
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The system delivers empty result arrays when the permission request is interrupted, so
		// there is nothing to read.
		if (grantResults.length == 0) {
			return;
		}
		if (requestCode == 100) {
			// Only the first entry is read because the request with code 100 asks for the camera
			// permission alone.
			final boolean isResultOK = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (isResultOK) {
				showFragment(new ScannerFragment());
			} else {
				((DSSScannerViewModel)viewModel).interruptWork();
			}
		}
	}
}
