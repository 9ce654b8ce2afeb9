/*
 * Runs one of five deferred actions on an untyped payload, chosen by the kind fixed at
 * construction. Kinds 0 to 3 each cast the payload to one type. Any other kind takes the dialog
 * branch. A payload of the wrong type fails with a ClassCastException only when run.
 */
package app.tasks

import androidx.fragment.app.b_2
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.c0_2
import com.google.firebase.messaging.FirebaseMessaging
import gesture.GestureHandlerHolder
import ru.zaltevio.mydss.sdk.ui.d4_2
import ru.zaltevio.mydss.sdk.ui.o1_2
import ru.zaltevio.mydss.sdk.ui.y4_2

/**
 * Runnable that performs one of several deferred actions on [payload], selected by [kind].
 */
class TaskRunner(private val payload: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val sessionReference = payload as DefaultDrmSessionManager.c_2
                // y is set only after the removal, so repeated runs with the same payload do
                // nothing.
                if (!sessionReference.y) {
                    sessionReference.x?.g(sessionReference.w)
                    sessionReference.`this$0`.n.remove(sessionReference)
                    sessionReference.y = true
                }
            }

            1 -> {
                val httpDataSource = payload as c0_2
                httpDataSource.c()
            }

            2 -> {
                val firebaseMessaging = payload as FirebaseMessaging
                val store = FirebaseMessaging.n
                val autoInitEnabled: Boolean
                val autoInit = firebaseMessaging.g
                // The flag is resolved while holding a lock on that object. A non-null c takes
                // precedence over the fallback. d is called outside the lock.
                synchronized(autoInit) {
                    autoInit.a()
                    val appEnabled = autoInit.c
                    if (appEnabled != null) {
                        autoInitEnabled = appEnabled
                    } else {
                        autoInitEnabled = autoInit.`this$0`.a.h()
                    }
                }
                if (autoInitEnabled) {
                    firebaseMessaging.d()
                }
            }

            3 -> {
                val holder = payload as GestureHandlerHolder
                val gesture = holder.handler
                // Acts only when a handler exists and its e equals 2.
                if (gesture != null && gesture.e == 2) {
                    gesture.a(false)
                    gesture.j()
                }
            }

            else -> {
                val activity = payload as d4_2
                val fragment =
                    activity.x.findFragmentByTag("dialog_message_fragment_tag")
                // The check is by type, so a different fragment under this tag does not stop a new
                // dialog being added.
                if (fragment is o1_2) {
                    y4_2.j(
                        "DSSActivity",
                        "Message dialog is already shown, quitting"
                    )
                    return
                }
                val dialog = o1_2()
                dialog.setCancelable(false)
                val fragmentManagerImpl = activity.x
                val transaction = b_2(fragmentManagerImpl)
                // This tag must match the lookup above, or the duplicate check never finds this
                // dialog.
                transaction.g(dialog, "dialog_message_fragment_tag", 0, 1)
                transaction.n()
            }
        }
    }
}
