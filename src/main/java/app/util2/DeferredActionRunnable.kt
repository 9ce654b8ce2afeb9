/*
 * Runs one of two deferred actions chosen by mode, casting the untyped target and argument to the
 * types that mode expects. Mode 0 logs a fragment strict mode violation and rethrows it on
 * whichever thread runs this. Any other mode flushes and releases an audio track. It then opens a
 * waiting condition and decrements a shared pending-release counter.
 */
package app.util2

import android.media.AudioTrack
import android.util.Log

import androidx.fragment.app.strictmode.Violation
import androidx.media3.exoplayer.audio.DefaultAudioSink

import concurrent.DevicesManager

class DeferredActionRunnable(val mode: Int, val target: Any, val argument: Any) : Runnable {

    override fun run() {
        // If target or argument does not match the types a mode expects, the cast throws
        // ClassCastException before that mode's action starts.
        when(mode) {
            0 -> {
                val message: String = target as String
                val violation: Violation = argument as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
                throw violation
            }
            else -> {
                val audioTrack: AudioTrack = target as AudioTrack
                val releasingConditionVariable: DevicesManager = argument as DevicesManager

                // The finally block opens the waiter and decrements the counter even when flush or
                // release throws, so the pending count stays accurate.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releasingConditionVariable.open()
                    // The shared release executor is shut down once no release is pending
                    synchronized(DefaultAudioSink.releaseExecutorLock) {
                        // The counter and the executor are changed under one lock, so concurrent
                        // releases agree on which one reaches zero.
                        DefaultAudioSink.pendingReleaseCount -= 1
                        if (DefaultAudioSink.pendingReleaseCount == 0) {
                            DefaultAudioSink.releaseExecutor.shutdown()
                            DefaultAudioSink.releaseExecutor = null
                        }
                    }
                }
            }
        }
    }
}
