package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period.dialogs

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.databinding.BottomDialogAdvanceDaysDescriptionBinding

/**
 * Bottom sheet explaining advance days; it has only a close action.
 */
class AdvanceDaysDescriptionDialog : BottomSheetFragment(R.layout.bottom_dialog_advance_days_description) {
    private val binding by ViewBindingProperty(this, BottomDialogAdvanceDaysDescriptionBinding::bind)

    companion object {
        // The fragment is returned so the caller can keep a reference. The fixed tag identifies
        // the sheet in the FragmentManager.
        fun show(fragmentManager: FragmentManager): AdvanceDaysDescriptionDialog =
            AdvanceDaysDescriptionDialog().apply {
                this.showDialog(fragmentManager, "AdvanceDaysDescriptionDialog")
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The analytics event is sent before dismiss(), so every close through this button is
        // recorded.
        binding.closeButton.setClickListenerWithFeedback {
            AnalyticsManager.trackEvent(
                AnalyticsObject("new_vacation", "button", "\u0437\u0430\u043a\u0440\u044b\u0442\u044c", "click")
            )
            dismiss()
        }
    }
}
