/*
 * Starts the SDK's registration and user-action screens and later hands their outcome to the
 * pending callback kept by the CallbackInvoker base. startRegistration and startUserAction pack
 * their arguments into Bundle extras under fixed keys, then go through startActivity, which falls
 * back to the application context when no activity is given. startUserAction sets currentUser
 * before the screen starts, and nothing here clears it. Each notify method checks the type of the
 * pending callback: on a match it takes the callback and reports, otherwise it logs a warning and
 * does not take it.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import callbacks.CertificateCallback;
import callbacks.DeviceApprovalCallback;
import callbacks.OperationCallback;
import callbacks.OperationRequestCallback;
import callbacks.OperationResult;

public final class Coordinator extends CallbackInvoker {

    /**
     * startUserAction passes each constant's name() as the desired-action extra, so renaming a
     * constant changes the string the launched screen receives.
     */
    public enum Action {
        SubmitPassword,
        ChangeProtectionMethod,
        AcceptAccountChanges,
        Revoke,
        SignCertificateRequest,
        RestoreFromBackup
    }

    /**
     * Passed by name() as the registration-way extra, like Action, so constant names are part of
     * what the registration screen reads.
     */
    public enum RegistrationWay {
        Online,
        KInit,
        AnotherDevice,
        CheckApprovalStatus
    }

    /**
     * Created lazily by getInstance; the lint suppression is needed because a static field holds
     * an object that keeps a Context in appContext.
     */
    @SuppressLint("StaticFieldLeak")
    public static Coordinator instance;

    public static Coordinator getInstance() {
        if (instance == null) {
            instance = new Coordinator();
        }
        return instance;
    }

    public DSSUser currentUser;

    /**
     * Read once when the singleton is built; if the core had no context at that moment, every
     * later startActivity call on this instance reports code 24 instead of launching.
     */
    public final Context appContext = _MyDssCore.getContext();

    /**
     * activity may be null: then the application context is used and FLAG_ACTIVITY_NEW_TASK is
     * added, since starting an activity from a non-activity context needs a new task. Both callers
     * in this class pass null, so they always take that path.
     */
    public final void startActivity(Activity activity, Class<?> destinationActivity, Bundle extras) {
        Context context = activity;
        if (appContext == null) {
            DssLog.error("UICoordinator", "App context is null, quitting");
            // The failure goes to the pending callback rather than being thrown, and nothing is
            // launched.
            reportError(new OperationResult(null, 24));
            return;
        }

        int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
        if (context == null) {
            context = appContext;
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        Intent intent = new Intent(context, destinationActivity);
        intent.addFlags(flags);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * For screens started here the password-required flag is always true and the checking interval
     * always 0; qrCodeUri is stored under the uid key, and registrationWay must be non-null
     * because name() is called on it.
     */
    public final void startRegistration(
            String externalId,
            String alias,
            String keyName,
            String serviceUrl,
            String deviceName,
            PushNotificationData pushNotificationData,
            String qrCodeUri,
            RegistrationWay registrationWay)
    {
        Bundle extras = new Bundle();
        extras.putString("dsssdk_extra_external_id", externalId);
        extras.putString("dsssdk_extra_alias", alias);
        extras.putString("dsssdk_extra_key_name", keyName);
        extras.putString("dsssdk_extra_service_url", serviceUrl);
        extras.putString("dsssdk_extra_device_name", deviceName);
        extras.putSerializable("dsssdk_extra_push_notification_data", pushNotificationData);
        extras.putBoolean("dsssdk_extra_is_password_required", true);
        extras.putString("dsssdk_extra_uid", qrCodeUri);
        extras.putFloat("dsssdk_extra_checking_interval", 0.0F);
        extras.putString("dsssdk_extra_registration_way", registrationWay.name());
        startActivity(null, __ui_activities_DSSRegistrationActivity.class, extras);
    }

    /**
     * The user is handed over through currentUser rather than the extras, and the
     * password-required flag is false for these screens.
     */
    public final void startUserAction(DSSUser user, Action action) {
        Bundle extras = new Bundle();
        this.currentUser = user;
        extras.putString("dsssdk_extra_desired_action", action.name());
        extras.putBoolean("dsssdk_extra_is_password_required", false);
        startActivity(null, __ui_activities_DSSCommonActivity.class, extras);
    }

    /**
     * Calls success on the pending OperationCallback with the user; any other callback type only
     * produces a warning.
     */
    public final void notifyUserSuccess(DSSUser user) {
        if (callback instanceof OperationCallback) {
            ((OperationCallback) takeCallback()).success(user);
        } else {
            DssLog.warn("UICoordinator", "Wrong callback for working with DSSUser: " + callback);
        }
    }

    public final void notifySigningResult(DSSUser user, DSSCertificate certificate) {
        if (callback instanceof CertificateCallback) {
            ((CertificateCallback) takeCallback()).onSuccess(user, certificate);
        } else {
            DssLog.warn("UICoordinator", "Wrong callback for signing a request: " + callback);
        }
    }

    public final void notifyDeviceResult(DSSDevicesManager.Action result) {
        if (callback instanceof DeviceApprovalCallback) {
            DeviceApprovalCallback aCallback = (DeviceApprovalCallback) takeCallback();
            // This is the only notify method here that posts its callback through runOnUiThread;
            // the others call it on the current thread.
            CallbackInvoker.runOnUiThread(() -> aCallback.success(result));
        } else {
            DssLog.warn("UICoordinator", "Wrong callback for device processing: " + callback);
        }
    }

    /**
     * Reports through the callback's error method, passing the request object itself.
     */
    public final void notifyOperationError(DSSOperationsManager.OperationRequest operationRequest) {
        if (callback instanceof OperationRequestCallback) {
            OperationRequestCallback aCallback = (OperationRequestCallback) takeCallback();
            aCallback.error(operationRequest);
        } else {
            DssLog.warn("UICoordinator", "Wrong callback for processing operation: " + callback);
        }
    }

}
