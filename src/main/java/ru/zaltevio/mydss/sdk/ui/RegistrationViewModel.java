/*
 * Drives device registration as a view model whose integer state the registration UI observes.
 * handleIntent reads the parameters and the registration way, and startWork branches on that way.
 * It can create a user directly, from a scanned kinit QR code, with approval, or by checking the
 * approval status of an existing user. Each creation path ends in registrationCallback. That
 * callback either fetches a policy to learn the activation-code length, stores the user, reports
 * an error, or moves to state 1. Approval checks can repeat on a Timer every checkingInterval
 * seconds until the device is no longer awaiting approval. completeRegistration then hands the
 * user to the coordinator's callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import callbacks.PolicyCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;
import ru.zaltevio.mydss.sdk.v2.DSSClient;

public final class RegistrationViewModel extends DSSScannerViewModel {

	private static final String TAG = "DSSRegistrationViewModel";

	/**
	 * This callback is shared by every creation path. A user that is not activated fetches a
	 * policy and then moves to state -11. An activated user with key level 0 and no password
	 * requirement is stored at once. Level above 1 fails with 12. Any other case, such as level 0
	 * with passwordRequired true, or level 1, moves to state 1.
	 */
	public final OperationCallback registrationCallback = new OperationCallback() {
		@Override
		public void success(DSSUser dssUser) {
			DssLog.info(TAG, "DSSUser has been created");
			user = dssUser;
			// The key name from the intent is put on the user before any of the later branches use
			// it.
			user.keyName = keyName;
			boolean isActivationRequired = user.state != DSSUser.ActivationState.ACTIVATED;
			if (isActivationRequired) {
				String paramsUrl = dssUser.serviceUrl;
				DssLog.verbose("DSSPolicyManager", "getDSSParams() for " + paramsUrl);
				DSSClient.getInstance().requestPolicy(paramsUrl,
						new PolicyCallback() {
							@Override
							public void onParamsReceived(DSSParams dssParams) {
								// pinLength comes from the policy, so code entry expects
								// activationCodeLength digits.
								pinLength = dssParams.activationCodeLength;
								usesKinit = true;
								setState(-11);
							}

							@Override
							public void error(DSSNetworkError error) {
								reportNetworkError(error);
							}

							@Override
							public void onTaskCreated(CancellableTask task) {
								addTask(task);
							}
						});
			} else {
				if (user.getKeyLevel() == 0 && !passwordRequired) {
					// If storing the password fails, error 38 is reported and the user is never
					// saved.
					if (!storePassword("KrB+DDJh,.),7R5V")) {
						reportError(new OperationResult(null, 38));
						return;
					}
					protection = null;
					// State -2 is posted only when it is not already current, which avoids a
					// repeat notification after createDSSUser set it.
					if (getState() != -2) {
						setState(-2);
					}
					// The stored password is decrypted using passwordLength, then decoded as UTF-8
					// before the user is saved.
					String password = new String(KeyStoreCipher.decryptData(passwordLength, encryptedPassword), StandardCharsets.UTF_8);
					DSSUsersManager.storeUser(user, keyName, password, new RegistrationCallback(RegistrationViewModel.this));
				} else if (user.getKeyLevel() > 1) {
					reportError(new OperationResult(null, 12));
				} else {
					setState(1);
				}
			}
		}

		@Override
		public void error(OperationResult result) {
			reportError(result);
		}

		@Override
		public void error(DSSNetworkError error) {
			reportNetworkError(error);
		}

		@Override
		public void onTaskCreated(CancellableTask task) {
			addTask(task);
		}
	};
	public String externalId;
	public String alias;
	public String keyName;
	public String serviceUrl;
	public String deviceName;
	public String uid;
	public PushNotificationData pushNotificationData;
	public boolean passwordRequired;

	public Coordinator.RegistrationWay registrationWay;
	public float checkingInterval;
	public Timer statusCheckupTimer;

	@Override
	public final boolean requiresUser() {
		// Only the status-check way needs an existing user, because checkApprovalStatus reads
		// user.status.
		return registrationWay == Coordinator.RegistrationWay.CheckApprovalStatus;
	}

	@Override
	public final boolean handleIntent(Intent intent) {
		try {
			// valueOf throws on a null or unknown name, and the catch below turns that into false.
			registrationWay = Coordinator.RegistrationWay.valueOf(intent.getStringExtra("dsssdk_extra_registration_way"));
			if (!super.handleIntent(intent)) return false;
			externalId = intent.getStringExtra("dsssdk_extra_external_id");
			alias = intent.getStringExtra("dsssdk_extra_alias");
			keyName = intent.getStringExtra("dsssdk_extra_key_name");
			serviceUrl = intent.getStringExtra("dsssdk_extra_service_url");
			deviceName = intent.getStringExtra("dsssdk_extra_device_name");
			pushNotificationData = (PushNotificationData) intent.getSerializableExtra("dsssdk_extra_push_notification_data");
			passwordRequired = intent.getBooleanExtra("dsssdk_extra_is_password_required", false);
			uid = intent.getStringExtra("dsssdk_extra_uid");
			checkingInterval = intent.getFloatExtra("dsssdk_extra_checking_interval", 0f);
			// A negative interval is clamped to 0, which disables rescheduled checks.
			if (checkingInterval < 0f) checkingInterval = 0f;
			// For every way except CheckApprovalStatus, keyName and deviceName are required.
			// serviceUrl is required too, unless the way is KInit. For example, KInit with a null
			// serviceUrl passes, while the first way with a null serviceUrl fails.
			if (registrationWay != Coordinator.RegistrationWay.CheckApprovalStatus &&
				(keyName == null || (serviceUrl == null && registrationWay != Coordinator.RegistrationWay.KInit) || deviceName == null)) {
				DssLog.error(TAG, "Missing required parameter(s)");
				return false;
			}
		} catch (Exception e) {
			DssLog.exception(TAG, "Caught exception while parsing intent", e);
			return false;
		}
		return true;
	}

	@Override
	public final void onWorkInterrupted() {
		// cancel periodic task
		if (statusCheckupTimer != null) {
			DssLog.info(TAG, "Cancelling statusCheckupTimer");
			statusCheckupTimer.cancel();
			statusCheckupTimer = null;
		}
	}

	@Override
	public final void saveUser() {
		// Saves the user through the same storing path and callback as the activated key-level-0
		// branch.
		setState(-2);
		String password = new String(KeyStoreCipher.decryptData(passwordLength, encryptedPassword), StandardCharsets.UTF_8);
		DSSUsersManager.storeUser(user, keyName, password, new RegistrationCallback(this));
	}

	@Override
	public final void startWork() {
		// Work starts only from state 0, so calls made after the state has moved do nothing.
		if (getState() == 0) {
			if (registrationWay == Coordinator.RegistrationWay.KInit) {
				setState(-21);
			} else if (registrationWay == Coordinator.RegistrationWay.CheckApprovalStatus) {
				setState(-2);
				checkApprovalStatus(false);
			} else {
				createDSSUser();
			}
		}
	}

	@Override
	public final void handleQrContent(AvailabilityCheck result) {
		// Any scan result other than a kinit code fails with 18.
		if (result instanceof DSSQRCodeKinit) {
			kinitCode = (DSSQRCodeKinit) result;
			setState(-22);
			// An activated code goes straight to user creation. Otherwise the policy is fetched
			// for the activation-code length, and the state moves to -11.
			if (kinitCode.contentState == DSSQRCodeKinit.QRContentState.activated) {
				createDSSUser();
			} else {
				usesKinit = true;
				setState(-2);
				String kinitUrl = kinitCode.serviceUrl;
				DssLog.verbose("DSSPolicyManager", "getDSSParams() for " + kinitUrl);
				DSSClient.getInstance().requestPolicy(kinitUrl, new PolicyCallback() {
					@Override
					public void onParamsReceived(DSSParams dssParams) {
						pinLength = dssParams.activationCodeLength;
						setState(-11);
					}

					@Override
					public void error(DSSNetworkError error) {
						reportNetworkError(error);
					}

					@Override
					public void onTaskCreated(CancellableTask task) {
						addTask(task);
					}
				});
			}
		} else {
			reportError(new OperationResult(null, 18));
		}
	}

	public final void createDSSUser() {
		DssLog.info(TAG, "Creating DSSUser: " + registrationWay);
		setState(-2);
		OperationCallback opCallback = registrationCallback;
		// the first three registration ways, in declaration order
		switch (registrationWay.ordinal()) {
			case 0: {
				DssLog.verbose("DSSUsersManagerNonQual", "createDSSUser() at " + serviceUrl);
				// The creation parameters and registrationCallback travel with the policy request.
				DSSClient.getInstance().requestPolicy(serviceUrl,
						new OperationParamsCallback(serviceUrl, externalId, deviceName, alias, pushNotificationData, opCallback));
				break;
			}
			case 1: {
				DSSQRCodeKinit kinit = kinitCode;
				String kinitUrl = kinit.serviceUrl;
				DssLog.verbose("DSSUsersManagerNonQual", "createDSSUserWithInitQR() at " + kinitUrl);
				DSSQRCodeKinit.QRContentState activated = DSSQRCodeKinit.QRContentState.activated;
				DSSQRCodeKinit.QRContentState contentState = kinit.contentState;
				// A code that is not activated ends with error 10 before any request is made.
				if (contentState != activated) {
					CallbackInvoker.finishWithError(opCallback, new OperationResult(null, 10));
					break;
				}
				DSSUser.KeyImportResult kInit;
				if (contentState == activated) {
					kInit = contentState.keyImportResult;
				} else {
					kInit = null;
				}
				// A null import result ends with error 34. A non-zero import code is passed
				// through unchanged as the error code.
				if (kInit == null) {
					DssLog.error("DSSUsersManagerNonQual", "kInit value is null, cannot continue");
					CallbackInvoker.finishWithError(opCallback, new OperationResult(null, 34));
					break;
				}
				if (kInit.code != 0) {
					DssLog.error("DSSUsersManagerNonQual", "kInit was imported with result " + kInit.code);
					CallbackInvoker.finishWithError(opCallback, new OperationResult(null, kInit.code));
					break;
				}
				DSSClient.getInstance().requestPolicy(kinitUrl,
						new OperationParamsHandler(kInit, kinitUrl, externalId, deviceName, alias, pushNotificationData, opCallback));
				break;
			}
			case 2: {
				// The approval path also sends uid and leaves the request to DSSUsersManager.
				DSSUsersManager.createUserWithApproval(externalId, alias, serviceUrl, deviceName, uid, pushNotificationData, opCallback);
				break;
			}
			default:
				break;
		}
	}

	public final void checkApprovalStatus(final boolean manual) {
		DssLog.info(TAG, "Checking approval status " + (manual ? "manually" : "automatically"));
		// A manual check cancels any pending automatic check, so the two do not both run.
		if (manual && statusCheckupTimer != null) {
			DssLog.info(TAG, "Cancelling last auto checking");
			statusCheckupTimer.cancel();
			statusCheckupTimer = null;
		}
		// Marks a check in progress with state 3, unless the state is -2, as on the first check
		// from startWork.
		if (getState() != -2) {
			postState(3);
		}
		DSSUser currentUser = user;
		OperationCallback approvalCallback = new OperationCallback() {
			@Override
			public void success(DSSUser dssUser) {
				user = dssUser;
				// ApproveRequired keeps the screen waiting at state 2. Any other returned status
				// completes registration.
				if (user.status == DSSDevice.DSSDeviceStatus.ApproveRequired) {
					setState(2);
				} else {
					completeRegistration();
				}
			}

			@Override
			public void error(OperationResult result) {
				reportError(result);
			}

			@Override
			public void error(DSSNetworkError error) {
				// Error type 8 counts as not yet approved. From state 3 the state becomes 5 for a
				// manual check or 4 for an automatic one, and from any other state it becomes 2.
				// All other error types are reported.
				if (error.type == 8) {
					if (getState() == 3) {
						setState(manual ? 5 : 4);
					} else {
						setState(2);
					}
					// schedule next check
					if (checkingInterval != 0f) {
						DssLog.info(TAG, "Scheduling new task for status checkup in " + checkingInterval + " seconds");
						if (statusCheckupTimer == null) {
							statusCheckupTimer = new Timer();
						}
						statusCheckupTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								checkApprovalStatus(false);
							}
						}, (long) (checkingInterval * 1000));
					}
				} else {
					reportNetworkError(error);
				}
			}

			@Override
			public void onTaskCreated(CancellableTask task) {
				addTask(task);
			}
		};
		DSSDevice.DSSDeviceStatus deviceStatus = currentUser.status;
		// An Active device succeeds at once without a request. A Created device fails with 19
		// because it must be saved first. Any other status is checked over the network.
		if (deviceStatus == DSSDevice.DSSDeviceStatus.Active) {
			DssLog.warning("DSSUsersManagerNonQual", "Device has already been confirmed, nothing will be checked");
			CallbackInvoker.notifyUserResult(currentUser, approvalCallback);
		} else if (deviceStatus == DSSDevice.DSSDeviceStatus.Created) {
			DssLog.error("DSSUsersManagerNonQual", "User must be saved before running this operation");
			CallbackInvoker.finishWithError(approvalCallback, new OperationResult(null, 19));
		} else {
			DssLog.info("DSSUsersManagerNonQual", "Checking device approval status");
			DSSClient client = DSSClient.getInstance();
			UserDeviceCallback task = new UserDeviceCallback(currentUser, approvalCallback);
			if (DSSClient.ensureSslContext(task)) {
				JSONObject body = new JSONObject();
				try {
					// A failure to build the JSON is only logged, and the body sent may then be
					// partial.
					body.put("kid", currentUser.keyId).put("uid", currentUser.userId);
				} catch (Exception e) {
					DssLog.exception("Request", "Got exception while constructing JSON for device checkup request", e);
				}
				String requestBody = body.toString();
				RequestType requestType = RequestType.DEVICE_CHECK;
				String token = DSSClient.calculateHmac(currentUser, null, null, requestType, task);
				// With a null token no request is sent here.
				if (token != null) {
					// The response is parsed into a new DSSDevice and delivered through task,
					// which wraps approvalCallback.
					client.startRequestThread(task, DSSClient.openConnection(currentUser.serviceUrl, requestType, token), requestBody,
							(response, t) -> DSSClient.deliverParsedResponse(response, t, new DSSDevice(), task));
				}
			}
		}
	}

	public final void completeRegistration() {
		setState(-1);
		Coordinator coordinator = Coordinator.getInstance();
		DSSUser currentUser = user;
		// Only an OperationCallback receives the user. Any other callback is just logged, so the
		// result is not delivered.
		if (coordinator.callback instanceof OperationCallback) {
			CallbackInvoker.notifyUserResult(currentUser, (OperationCallback) coordinator.callback);
		} else {
			DssLog.warning("UICoordinator", "Wrong callback for completing registration: " + coordinator.callback);
		}
	}
}
