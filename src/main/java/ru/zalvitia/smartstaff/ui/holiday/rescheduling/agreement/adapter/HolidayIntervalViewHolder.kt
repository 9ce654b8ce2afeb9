package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import ru.zalvitia.smartstaff.databinding.ItemHolidayIntervalBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.model.HolidayIntervalPresentationModel
import viewlookup.ViewLookup

class HolidayIntervalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    // Looks up every required child view; throws naming the first one that is missing
    private val binding: ItemHolidayIntervalBinding = run {
        // missingId is set before each lookup, so the exception names the first view not found.
        var missingId = R.id.days_count_card_view
        // The card is only checked for presence; the binding does not keep it.
        if (ViewLookup.findChild(R.id.days_count_card_view, view) as MaterialCardView? != null) {
            missingId = R.id.days_count_text_view
            val daysCountTextView = ViewLookup.findChild(R.id.days_count_text_view, view) as TextView?
            if (daysCountTextView != null) {
                missingId = R.id.interval_type_text_view
                val intervalTypeTextView = ViewLookup.findChild(R.id.interval_type_text_view, view) as TextView?
                if (intervalTypeTextView != null) {
                    missingId = R.id.period_text_view
                    val periodTextView = ViewLookup.findChild(R.id.period_text_view, view) as TextView?
                    if (periodTextView != null) {
                        // A root that is not a ConstraintLayout fails here with
                        // ClassCastException, not with the exception below.
                        return@run ItemHolidayIntervalBinding(
                            view as ConstraintLayout,
                            daysCountTextView,
                            intervalTypeTextView,
                            periodTextView
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Every field is rewritten on each bind, so recycled rows keep no text from a previous item.
     */
    fun bind(model: HolidayIntervalPresentationModel) = with(binding) {
        periodTextView.text = model.period
        intervalTypeTextView.text = model.type
        daysCountTextView.text = model.days
    }
}
