/*
 * Forwards results in two roles depending on what target is: as a task continuation it copies a
 * finished task's outcome into a TaskResultSource, and as an activity result callback it passes
 * the result map to GroupEditDetailsFragment.onAvatarPermissionsResult.
 */
package events;

import com.google.firebase.crashlytics.internal.common.n0_2;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import async.TaskContinuation;
import async.TaskHandle;
import async.TaskResultSource;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zalvitia.smartstaff.ui.chat.topic_details.edit_group.GroupEditDetailsFragment;

public final class ResultContinuation implements ListenerSet.Event, TaskContinuation, androidx.activity.result.a_2 {

    public final Object target;

    public ResultContinuation(Object obj) {
        this.target = obj;
    }

    /**
     * Success copies getResult into the source, failure copies getException; a failed task
     * reporting a null exception makes requireNonNull throw NullPointerException and leaves the
     * source incomplete. Always returns null.
     */
    @Override
    public final Object then(TaskHandle taskCompletionSource) {
        TaskResultSource completer = (TaskResultSource) this.target;
        ExecutorService executor = n0_2.a;
        if (taskCompletionSource.isSuccessful()) {
            completer.setResult(taskCompletionSource.getResult());
        } else {
            Exception exception = taskCompletionSource.getException();
            Objects.requireNonNull(exception);
            completer.setException(exception);
        }
        return null;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }

    @Override
    public final void b(Object obj) {
        GroupEditDetailsFragment.onAvatarPermissionsResult((GroupEditDetailsFragment) target, (Map) obj);
    }
}
