package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.View
import ru.zalvitia.smartstaff.core.ui.BottomSheetBehavior

/**
 * Forwards each delta to the behavior's peek height.
 */
class BottomSheetBehaviorHolder(private val behavior: BottomSheetBehavior<View>): BottomSheetStateListener {
    override fun onStateChanged(newTopDelta: Int) {
        behavior.peekHeight = newTopDelta
    }
}
