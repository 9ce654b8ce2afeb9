package ru.zalvitia.smartstaff.customview.pinlockview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * GridLayoutManager which always returns false from isLayoutRTL.
 */
// three keys per row
internal class LTRGridLayoutManager(context: Context?) : GridLayoutManager(context, 3) {
    /**
     * Always LTR
     *
     * @return false
     */
    override fun isLayoutRTL(): Boolean {
        // Keeps 1-2-3 left to right and delete bottom right in RTL locales.
        return false
    }
}
