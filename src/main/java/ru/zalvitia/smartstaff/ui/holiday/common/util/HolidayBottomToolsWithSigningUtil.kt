package ru.zalvitia.smartstaff.ui.holiday.common.util

import android.view.View
import androidx.core.view.isVisible
import ru.zalvitia.smartstaff.databinding.LayoutHolidayBottomToolsBinding

/** The signing check box above the main button, shown only when the task needs a signature. */
internal object HolidayBottomToolsWithSigningUtil {
    fun updateBottomTools(
        scrollable: View,
        bottomToolsLayout: LayoutHolidayBottomToolsBinding,
        isSigningRequired: Boolean,
        isSignConfirmed: Boolean,
    ) {
        bottomToolsLayout.signLayout.isVisible = isSigningRequired
        bottomToolsLayout.signCheckBox.isChecked = isSignConfirmed
        scrollable.requestLayout()
    }
}
