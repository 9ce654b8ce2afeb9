/*
 * Reads four warning flags from the launching intent. When work starts, it shows the first warning
 * that applies as state 1 to 4. With no warning it moves to state -1 and passes the pending
 * InitCallback, taken from the coordinator, to applyDeveloperMode.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;

public final class SecurityCheckViewModel extends DssViewModel {
    // Checked in this order when work starts
    public boolean isDevelopmentMode;
    public boolean isRootWarning;
    public boolean noAntivirus;
    public boolean spyApps;

    public String pendingMessage;

    @Override
    public final boolean handleIntent(Intent intent) {
        // A null intent fails. Missing extras default to false, so an intent without any of them
        // leads straight to state -1 at startWork.
        if (intent == null) {
            return false;
        }
        isDevelopmentMode = intent.getBooleanExtra("dsssdk_extra_is_development_mode", false);
        isRootWarning = intent.getBooleanExtra("dsssdk_extra_is_root_warning", false);
        noAntivirus = intent.getBooleanExtra("dsssdk_extra_no_antivirus", false);
        spyApps = intent.getBooleanExtra("dsssdk_extra_spy_apps", false);
        return true;
    }

    @Override
    public final void startWork() {
        if (isDevelopmentMode) {
            setState(1);
        } else if (isRootWarning) {
            setState(2);
        } else if (noAntivirus) {
            setState(3);
        } else if (spyApps) {
            setState(4);
        } else {
            setState(-1);
            CallbackInvoker callbackInvoker = Coordinator.getInstance();
            // The check and takeCallback run under the invoker's lock, so no other thread can take
            // or replace the callback between the instanceof test and the take.
            synchronized (callbackInvoker) {
                if (callbackInvoker.callback instanceof _MyDssCore.InitCallback) {
                    _MyDssCore.InitCallback callback = (_MyDssCore.InitCallback) callbackInvoker.takeCallback();
                    _MyDssCore.instance.applyDeveloperMode(callback);
                } else {
                    // Without an InitCallback, nothing is delivered; the state has already moved
                    // to -1.
                    DssLog.error("UICoordinator", "Callback is lost, cannot notify about results");
                }
            }
        }
    }
}
