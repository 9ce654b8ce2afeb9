/*
 * Binds a HolidayItemPresentationModel into a holiday card. Click listeners are set first, before
 * any content. A non-empty payload list without ALL stops bind right after the listeners.
 * Otherwise bind rewrites every text, visibility and enabled state and the card stroke.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayPlanPeriodBinding
import ru.zalvitia.smartstaff.resource_holders.toDrawable
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel

/**
 * A holiday card: days, period (and the old one after a reschedule), status and two buttons. A
 * payload-only rebind (same content, new callbacks) just replaces the listeners.
 */
class HolidayViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ItemHolidayPlanPeriodBinding.bind(view)
    /**
     * Captured once from the inflated layout. A card whose model has no strokeColor then goes back
     * to the layout's stroke rather than keeping a colour from an earlier item.
     */
    private val defaultStrokeColor = binding.cardView.strokeColor

    fun bind(item: HolidayItemPresentationModel, payloads: List<Any>, nextViewType: Int?) = with(binding) {
        root.setOnClickListener { item.cardAction?.invoke(item) }
        firstButton.setOnClickListener { item.firstButtonAction?.invoke() }
        secondButton.setOnClickListener { item.secondButtonAction?.invoke() }
        // An empty payload list (a full bind), or one containing ALL, falls through to the content
        // below. Any other payload list stops here with only the listeners updated.
        if (payloads.isNotEmpty() && HolidayItemPresentationModel.HolidayItemChangePayload.ALL !in payloads) return@with
        val context = root.context
        daysTextView.text = item.days
        periodTextView.text = item.period
        oldPeriodTextView.text = item.oldPeriod
        oldPeriodTextView.isVisible = item.oldPeriod != null
        statusTextView.text = item.status
        statusTextView.isVisible = item.status != null
        statusImageView.setImageDrawable(item.statusIcon?.toDrawable(context))
        item.statusIconTint?.let { statusImageView.setColorFilter(context.getColor(it)) }
        commentTextView.text = item.comment?.text
        commentTextView.isVisible = item.comment != null
        firstButton.text = item.firstButtonText?.resolve(context)
        // A button shows when either its text or its icon is given.
        firstButton.isVisible = item.firstButtonText != null || item.firstButtonIcon != null
        // A loading button is disabled even when the model enables it.
        firstButton.isEnabled = item.firstButtonIsEnabled && !item.firstButtonIsLoading
        secondButton.text = item.secondButtonText?.resolve(context)
        secondButton.isVisible = item.secondButtonText != null || item.secondButtonIcon != null
        secondButton.isEnabled = item.secondButtonIsEnabled && !item.secondButtonIsLoading
        cardView.strokeColor = item.strokeColor?.let { context.getColor(it) } ?: defaultStrokeColor
        // Width is 2 pixels when a stroke colour is set or the holiday overlaps. An overlapping
        // card with no colour uses the layout's default stroke colour.
        cardView.strokeWidth = if (item.strokeColor != null || item.isOverlapping) 2 else 0
    }
}
