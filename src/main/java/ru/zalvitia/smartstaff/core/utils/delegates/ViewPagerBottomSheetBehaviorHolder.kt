package ru.zalvitia.smartstaff.core.utils.delegates

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior

class ViewPagerBottomSheetBehaviorHolder(private val behavior: ViewPagerBottomSheetBehavior<*>): BottomSheetStateListener {
    override fun onStateChanged(newTopDelta: Int) {
        // Forwards the delta unchanged to the behavior's peek height.
        behavior.peekHeight = newTopDelta
    }
}
