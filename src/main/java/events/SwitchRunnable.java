/*
 * Runnable that picks one of four actions by taskId, casting target to the type that action needs;
 * a target of the wrong type throws ClassCastException when run.
 */
package events;

import android.util.Log;

import com.google.firebase.messaging.v0_2;

import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView;
import ru.zalvitia.smartstaff.ui.launch_activity.LaunchActivity;

public final class SwitchRunnable implements Runnable {

    public final int taskId;
    public final Object target;

    public SwitchRunnable(Object obj, int taskId) {
        this.taskId = taskId;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // The current event time is read once and passed both to sendEvent and to the l_2
            // payload, and sendEvent runs before listeners.release().
            case 0:
                AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) target;
                AnalyticsEvents.EventTime eventTime = dispatcher.currentEventTime();
                dispatcher.sendEvent(eventTime, 1028, new com.google.android.material.textfield.l_2(eventTime));
                dispatcher.listeners.release();
                return;
            case 1:
                v0_2.a_2 intentTask = (v0_2.a_2) target;
                Log.w(
                        "FirebaseMessaging",
                        "Service took too long to process intent: " + intentTask.a.getAction() + " Releasing WakeLock.");
                intentTask.b.d(null);
                return;
            case 2:
                WorkflowView.resetTransitions((WorkflowView) target);
                return;
            // Every taskId other than 0, 1 and 2, including negative values, finishes the
            // LaunchActivity target.
            default:
                LaunchActivity.finishAffinityFor((LaunchActivity) target);
        }
    }
}
