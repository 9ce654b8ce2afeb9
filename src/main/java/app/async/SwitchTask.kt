/*
 * Runnable that, for kind 0, queues a preview request on the camera session's handler as a
 * DispatchTask of the same kind, and for any other kind switches a TabsFragment's current fragment
 * from a reference holder.
 */
package app.async

import android.util.Log
import kotlin.jvm.internal.Ref
import ru.zalvitia.smartstaff.ui.tabs.TabsFragment

class SwitchTask(private val kind: Int, private val owner: Any, private val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val cameraSession = owner as CameraSession
                val callback = arg as PreviewCallback
                // A closed session only logs, so that preview request is lost.
                if (!cameraSession.isOpen) {
                    Log.d("e", "Camera is closed, not requesting preview")
                } else {
                    cameraSession.handler.enqueue(DispatchTask(0, cameraSession, callback))
                }
            }
            else -> TabsFragment.setCurrentFragmentFromRef(
                owner as TabsFragment,
                arg as Ref.ObjectRef<*>
            )
        }
    }
}
