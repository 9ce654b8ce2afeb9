/*
 * Ties the profile refresh layout to state changes of the custom BottomSheetBehavior. Slide
 * offsets are ignored, so isEnabled changes only when a new state is reported.
 */
package ru.zalvitia.smartstaff.ui.profile

import android.view.View

import ru.zalvitia.smartstaff.databinding.FragmentProfileBinding

import ru.zalvitia.smartstaff.core.ui.BottomSheetBehavior.BottomSheetCallback

class ProfileBottomSheetCallback(private val binding: FragmentProfileBinding) :
    BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    /**
     * Every other state turns refreshing off; for example, newState 3 sets isEnabled to false.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Pull-to-refresh is enabled only in bottom sheet state 4
        if (newState == 4) {
            binding.refreshLayout.isEnabled = true
        } else {
            binding.refreshLayout.isEnabled = false
        }
    }
}
