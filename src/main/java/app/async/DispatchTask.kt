/*
 * Runnable that chooses one of three actions by its integer kind and casts the untyped owner and
 * argument to the types that branch expects, so a wrong kind and type pairing fails with
 * ClassCastException. Kind 0 hands a preview callback to the camera session's camera, kind 1 calls
 * EglRenderer with a latch, and any other kind runs a lambda for a Fragment.
 */
package app.async

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CountDownLatch
import org.webrtc.EglRenderer

class DispatchTask(private val kind: Int, private val owner: Any, private val arg: Any) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val cameraSession = owner as CameraSession
                val callback = arg as PreviewCallback
                val openCameraManager = cameraSession.cameraManager
                // Returns without acting when there is no camera object.
                val camera = openCameraManager.a ?: return
                if (openCameraManager.e) {
                    openCameraManager.m
                        .also { it.a = callback }
                        .also { camera.setOneShotPreviewCallback(it) }
                }
            }
            1 -> EglRenderer.d(owner as EglRenderer, arg as CountDownLatch)
            else -> (owner as Fragment).run {
                // The lambda runs only while the view lifecycle is at least RESUMED; otherwise it
                // is dropped and not retried.
                if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    (arg as () -> Unit)()
                }
            }
        }
    }
}
