/*
 * Receives the share chooser's callback broadcast and republishes it as a Unit event on a flow
 * held in the companion object.
 */
package ru.zalvitia.smartstaff.ui.colleague

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ShareContactBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A chosen component means the user picked a target app in the share chooser
        val chosenAppComponent: ComponentName? =
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        if (chosenAppComponent != null) {
            // tryEmit never suspends. With one spare slot and DROP_OLDEST it always succeeds. With
            // no replay, collectors that are not active at this moment miss the event.
            _onContactSharedFlow.tryEmit(Unit)
        }
    }

    companion object {
        const val REQUEST_CODE = 345234
        /**
         * Held in the companion, so every receiver instance feeds the same flow.
         */
        private val _onContactSharedFlow = MutableSharedFlow<Unit>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        val onContactSharedFlow: SharedFlow<Unit> = _onContactSharedFlow.asSharedFlow()
    }
}
