/*
 * Applies a MainButtonPresentationModel to an SSButton: visibility, enabled state, click action,
 * mode, text and loading.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.util

import android.view.View
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel

internal object MainButtonUtil {
    fun updateState(
        mainButton: SSButton,
        model: MainButtonPresentationModel,
        enabledMode: ButtonMode = ButtonMode.PRIMARY
    ) {
        mainButton.visibility = if (model.isVisible) View.VISIBLE else View.GONE
        // A hidden button returns here, so its other properties keep whatever values they last
        // had.
        if (!model.isVisible) {
            return
        }
        mainButton.isEnabled = model.isEnabled
        mainButton.setClickListenerWithFeedback { model.action() }
        // A disabled model always gets ButtonMode.DISABLE, whatever enabledMode was passed.
        mainButton.setMode(if (model.isEnabled) enabledMode else ButtonMode.DISABLE)
        mainButton.setText(model.text.resolve(mainButton.context))
        mainButton.setLoading(model.isLoading)
    }
}
