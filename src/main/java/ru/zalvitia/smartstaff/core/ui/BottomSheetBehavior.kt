package ru.zalvitia.smartstaff.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior as MaterialBottomSheetBehavior

/**
 * The app's bottom sheet behaviour (named in layouts as app:layout_behavior), Material's one under
 * the app's name, with its states and callback type reachable through this class.
 */
open class BottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    MaterialBottomSheetBehavior<V>(context, attrs) {

    abstract class BottomSheetCallback : MaterialBottomSheetBehavior.BottomSheetCallback()

    companion object {
        const val STATE_EXPANDED = MaterialBottomSheetBehavior.STATE_EXPANDED
        const val STATE_COLLAPSED = MaterialBottomSheetBehavior.STATE_COLLAPSED
    }
}
