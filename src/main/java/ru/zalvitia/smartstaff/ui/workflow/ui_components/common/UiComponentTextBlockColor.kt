/*
 * Maps text color names to color resources and resolves them to color ints through the given
 * context.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import android.content.Context
import ru.zalvitia.smartstaff.R

enum class UiComponentTextBlockColor {
    primary, main, secondary;

    /**
     * Context.getColor requires API level 23 or newer.
     */
    fun getColor(context: Context): Int {
        return context.getColor(
            when (this) {
                primary -> R.color.textColorPrimary
                main -> R.color.textColorMain
                secondary -> R.color.textColorSecondary
            }
        )
    }
}
