/*
 * Starts the SDK through one static initialize call and exposes the MyDss singleton that results.
 * initialize checks its inputs and wipes the shared singletons and the deadline registry. It then
 * builds a new _MyDssCore on the application context and loads the root certificate, the TLS
 * providers, the native libraries and storage. After that it starts time sync, sets the
 * appearance, registers the lifecycle observer and runs the device security checks. A failing step
 * reports its own numeric code through one callback that also wipes the shared state. Completion
 * is signalled from showSecurityWarnings, possibly after initialize has returned.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.HashMap;

import callbacks.OperationResult;
import callbacks.SuccessCallback;
import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class MyDss extends CallbackInvoker {

	/**
	 * Assigned a new MyDss each time onInitialized runs; the error callback does not reset it.
	 */
	public static MyDss instance;

	/**
	 * Runs the start-up steps in a fixed order and reports exactly one outcome: success, or error
	 * with a numeric code. Every early return except the code 28 refusal goes through onInit.error.
	 */
	public static void initialize(Context context, RootCertificateType certificateType,
								  int logLevel,
								  HashMap<String, String[]> trustedApps,
								  SuccessCallback onSuccess) {
		// onInit is handed to showSecurityWarnings, which calls onInitialized directly when no
		// warning is due, or else leaves the callback with the Coordinator, so success may arrive
		// after initialize returns.
		_MyDssCore.InitCallback onInit = new _MyDssCore.InitCallback() {

			@Override
			public void onAppearanceReady(Appearance appearance) {
				// A null onSuccess is tolerated in every branch; the outcome is then simply not
				// reported.
				if (onSuccess != null) {
					onSuccess.onAppearanceReady(appearance);
				}
			}

			@Override
			public void onInitialized() {
				instance = new MyDss();
				if (onSuccess != null) {
					onSuccess.success(instance);
				}
			}

			// Every failure other than the code 28 refusal clears the shared singletons and pending key deadlines. A later
			// initialize call then starts fresh and is not refused with code 28.
			@Override
			public void error(OperationResult result) {
				// clean context related resources
				_MyDssCore.keyHandleTimeout = 15000;
				DSSClient.instance = null;
				TlsProviderInitializer.instance = null;
				Coordinator.instance = null;
				StorageManager.instance = null;
				DeviceInfo.instance = null;
				DeadlineRegistry.getDeadlines().clear();
				_MyDssCore.instance = null;
				if (onSuccess != null) {
					onSuccess.error(result);
				}
			}

		};

		// Set first so that the start-up log lines below are already filtered by the caller's
		// level.
		DssLog.logLevel = logLevel;
		DssLog.info("MyDssCore", "Initialization started in qualified mode");
		DssLog.info("MyDssCore", "SDK version: 2.1.390");
		DssLog.info("MyDssCore", "Android SDK Version: " + Build.VERSION.SDK_INT);
		DssLog.info("MyDssCore", "Device name: " + Build.MANUFACTURER + ' ' + Build.BRAND + ' ' + Build.MODEL);
		try {
			// There is no context to pass, so the result is built with null and code 24.
			if (context == null) {
				onInit.error(new OperationResult(null, 24));
				return;
			} else if (_MyDssCore.instance != null) {
				if (onSuccess != null) {
					onSuccess.error(new OperationResult(context, 28));
				}
				return;
			}
			// An Activity is swapped for its application context so the long-lived static core
			// never holds the Activity; the Activity itself is used only for the warnings screen
			// at the end.
			final boolean isFromUi = context instanceof Activity;
			final Context appContext = isFromUi ? context.getApplicationContext() : context;
			// clean context related resources
			_MyDssCore.keyHandleTimeout = 15000;
			// Same reset as the error callback, done here so that nothing from an earlier run
			// carries into the new core.
			DSSClient.instance = null;
			TlsProviderInitializer.instance = null;
			Coordinator.instance = null;
			StorageManager.instance = null;
			DeviceInfo.instance = null;
			DeadlineRegistry.getDeadlines().clear();
			_MyDssCore.instance = null;
			// The core must exist before the steps below, because they store their results on it.
			_MyDssCore.instance = new _MyDssCore(appContext);
			DssLog.info("MyDssCore", "Extracting root certificates from raw resources");
			// False means a null type, a missing raw resource or a read failure; on success this
			// also sets developerMode.
			if (!_MyDssCore.instance.loadRootCertificate(certificateType)) {
				onInit.error(new OperationResult(context, 22));
				return;
			}
			DssLog.info("MyDssCore", "Initializing CSP providers");
			// The message joins a localized string with the provider's own error detail, under
			// code 25.
			if (!TlsProviderInitializer.getInstance().initialize(appContext)) {
				final String msg = context.getString(R.string.dsssdk_internal_error_initializing_csp)
						+ ":\n" + TlsProviderInitializer.getInstance().getErrorMessage();
				final OperationResult result = new OperationResult(25, msg);
				onInit.error(result);
				return;
			}
			boolean librariesLoaded;
			// Throwable is caught because UnsatisfiedLinkError is an Error, which the outer catch
			// of Exception would miss; only dsswrapper is required.
			try {
				System.loadLibrary("dsswrapper");
				Log.i("DSSMobileLibraryWrapper", "Native libraries have been loaded");
				librariesLoaded = true;
				try {
					// libroot is optional: a failure only logs and leaves rootLibraryLoaded
					// unchanged.
					System.loadLibrary("root");
					DSSNativeLibraryWrapper.rootLibraryLoaded = true;
				} catch (Throwable e) {
					Log.w("DSSMobileLibraryWrapper", "libroot was not loaded");
				}
			} catch (Throwable e) {
				Log.e("DSSMobileLibraryWrapper", "Cannot load native library", e);
				librariesLoaded = false;
			}
			if (!librariesLoaded) {
				DssLog.error("MyDssCore", "Failed to load native libraries");
				onInit.error(new OperationResult(context, 39));
				return;
			}
			try {
				// A missing native symbol here only warns and does not stop initialization.
				DSSNativeLibraryWrapper.setLogLevel(logLevel);
			} catch (final UnsatisfiedLinkError e) {
				DssLog.warning("MyDssCore", "Failed to set log level for native code", e);
			}
			if (!StorageManager.getInstance().available) {
				DssLog.error("MyDssCore", "Failed to initialize storage manager");
				onInit.error(new OperationResult(context, 6));
				return;
			}
			// Once timeSource is set, _MyDssCore.currentTime returns corrected time instead of the
			// device clock.
			_MyDssCore.instance.timeSource = new TimeCorrectionPreferences(appContext);
			new TimeSyncManager(_MyDssCore.instance.timeSource).synchronize(new TimeCorrectionResultListener());
			DssLog.debug("MyDssCore", "Initializing default appearance");
			_MyDssCore.instance.appearance = Appearance.createDefault(appContext);
			// The caller receives the appearance before the security checks and before
			// onInitialized.
			onInit.onAppearanceReady(_MyDssCore.instance.appearance);
			// For listening to app entering or exiting foreground
			DssLog.debug("MyDssCore", "Registering app lifecycle observer");
			// Makes startApp and stopApp run when the whole process enters the foreground or the
			// background.
			ProcessLifecycleOwner.get().getLifecycle().addObserver(_MyDssCore.instance);
			DssLog.debug("MyDssCore", "Checking for root access, antivirus and malicious apps");
			// Must run before showSecurityWarnings, which reads rootDetected, antivirusInstalled
			// and spyApps.
			_MyDssCore.instance.checkDeviceSecurity(trustedApps);
			DssLog.debug("MyDssCore", "Checking if security warnings will be shown");
			_MyDssCore.instance.showSecurityWarnings(isFromUi ? (Activity) context : null, onInit);
		} catch (Exception e) {
			// Any Exception from the steps maps to code 26; onInit.error then clears the other
			// singletons too.
			DssLog.exception("MyDssCore", "Caught exception while initializing MyDSS SDK: ", e);
			_MyDssCore.instance = null;
			onInit.error(new OperationResult(context, 26));
		}
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static DssResourceIds getCache() {
		if (cache == null) {
			cache = new DssResourceIds();
		}

		return cache;
	}

	public static DssResourceIds cache;

	public final Context getContext() {
		// Returns null while no core exists, for example after a failed initialization.
		return _MyDssCore.getContext();
	}

	public enum DSSEndpoint {
		certificates, data, devices, history, operations, policy
	}

	public enum RootCertificateType {

		/**
		 * resourceName is looked up as a raw resource by loadRootCertificate; loading Development
		 * also turns on developerMode.
		 */
		Development("development_root_cert"), Production("production_root_cert");

		public final String resourceName;

		RootCertificateType(String name) {
			this.resourceName = name;
		}

	}

}
