/*
 * Supplies a color filter tinted with the button's current default text color, built anew on each
 * getValue call.
 */
package app.ui.ssbutton

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton

import provider.ColorFilterProvider

class SSButtonTintProvider(
    val button: SSButton,
) : ColorFilterProvider {

    override fun getValue(): PorterDuffColorFilter = with(button) { getColor(textColors.defaultColor) }

    private fun getColor(color: Int): PorterDuffColorFilter {
        // SRC_ATOP keeps the drawable's alpha and replaces its color, so only the visible pixels
        // take the tint.
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
