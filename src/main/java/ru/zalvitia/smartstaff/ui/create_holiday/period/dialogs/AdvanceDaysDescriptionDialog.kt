package ru.zalvitia.smartstaff.ui.create_holiday.period.dialogs

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R

class AdvanceDaysDescriptionDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Returns the new dialog instance, so the caller can keep a reference to it.
         */
        fun show(fragmentManager: FragmentManager) = AdvanceDaysDescriptionDialog().apply {
            MessagingAnalytics.n2(this, fragmentManager, "AdvanceDaysDescriptionDialog")
        }
    }

    /**
     * attachToRoot is false because the fragment attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_advance_days_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // this.view is set once onCreateView has returned, so here it is the inflated layout.
        val closeButton = this.view?.findViewById<View>(R.id.closeButton)
        // Click handler with the helper's default arguments
        closeButton.setClickListenerWithFeedback(click = { _: View -> dismiss() })
    }
}
