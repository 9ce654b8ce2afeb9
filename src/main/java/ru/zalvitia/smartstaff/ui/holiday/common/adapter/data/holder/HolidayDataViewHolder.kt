/*
 * Binds one HolidayDataPresentationModel into a data row. Each view's visibility follows whether
 * its model value is present, and every click goes through the optional ClickListeners with the
 * model's id. Recycled holders are bound again, so bind sets every image, tint, text, visibility
 * and listener on each call. Because of that, nothing from an earlier item survives a rebind.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayDataBinding
import ru.zalvitia.smartstaff.resource_holders.ColorSpec
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.resource_holders.toDrawable
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel

/** A data row: icon, title, subtitle and up to two buttons; the row and buttons report its id. */
class HolidayDataViewHolder(view: View, private val listeners: ClickListeners?) : RecyclerView.ViewHolder(view) {

    private val binding = ItemHolidayDataBinding.bind(view)

    fun bind(model: HolidayDataPresentationModel) = with(binding) {
        val context = root.context
        // A photo (Url) is loaded, with the placeholder until it arrives; other icons are drawn at once.
        val icon = model.icon
        // setImage receives the placeholder itself. For any other holder, a null icon falls back
        // to the placeholder, and with neither present the drawable is cleared.
        if (icon is ImageHolder.Url) iconImageView.setImage(icon, model.iconPlaceholder)
        else iconImageView.setImageDrawable(icon?.toDrawable(context) ?: model.iconPlaceholder?.toDrawable(context))
        // Hidden only when both the icon and the placeholder are null.
        iconImageView.isVisible = model.icon != null || model.iconPlaceholder != null
        // Only a ResourceColor spec yields a tint. A null spec or any other kind sets null, which
        // clears a tint left over from an earlier bind.
        iconImageView.imageTintList = model.iconTint.toColorStateList(context)
        titleTextView.text = model.title
        // A null or empty title hides the view; a blank one still shows.
        titleTextView.isVisible = !model.title.isNullOrEmpty()
        titleTextView.maxLines = model.titleMaxLines
        subtitleTextView.text = model.subtitle
        subtitleTextView.isVisible = !model.subtitle.isNullOrEmpty()
        firstButtonImageView.setImageDrawable(model.firstButtonIcon?.toDrawable(context))
        firstButtonImageView.imageTintList = model.firstButtonIconTint.toColorStateList(context)
        // While loading, both buttons hide and the progress bar shows instead, even when icons are
        // set.
        firstButtonImageView.isVisible = model.firstButtonIcon != null && !model.isLoading
        secondButtonImageView.setImageDrawable(model.secondButtonIcon?.toDrawable(context))
        secondButtonImageView.imageTintList = model.secondButtonIconTint.toColorStateList(context)
        secondButtonImageView.isVisible = model.secondButtonIcon != null && !model.isLoading
        progressBar.isVisible = model.isLoading
        // Both the listener set and each callback may be null. When either is missing, the click
        // does nothing.
        root.setOnClickListener { listeners?.itemClickListener?.invoke(model.id) }
        firstButtonImageView.setOnClickListener { listeners?.firstButtonClickListener?.invoke(model.id) }
        secondButtonImageView.setOnClickListener { listeners?.secondButtonClickListener?.invoke(model.id) }
        // An overlapping substitute explains itself in a tooltip at its icon; a link row opens its link.
        iconImageView.setOnClickListener { view ->
            if (model.isOverlap) listeners?.onSubstituteInfoClick?.invoke(view) else listeners?.itemClickListener?.invoke(model.id)
        }
        // The elvis operator falls back to the row click when there is no listener set or no
        // onLinkClick.
        subtitleTextView.setOnClickListener { listeners?.onLinkClick?.invoke(model.id) ?: listeners?.itemClickListener?.invoke(model.id) }
    }

    /**
     * The colour is resolved through Context.getColor when the row is bound, so it follows the
     * context's current theme and configuration.
     */
    private fun ColorSpec?.toColorStateList(context: android.content.Context): ColorStateList? =
        (this as? ColorSpec.ResourceColor)?.let { ColorStateList.valueOf(context.getColor(it.resId)) }
}
