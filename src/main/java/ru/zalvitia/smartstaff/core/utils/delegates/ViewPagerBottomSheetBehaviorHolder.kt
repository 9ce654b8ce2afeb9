package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.View
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior

class ViewPagerBottomSheetBehaviorHolder(private val behavior: ViewPagerBottomSheetBehavior<View>): BottomSheetStateListener {
    override fun onStateChanged(newTopDelta: Int) {
        // Forwards the delta unchanged to the behavior's w.
        behavior.w(newTopDelta)
    }
}
