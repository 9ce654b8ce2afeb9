package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.HolidayDataDatesBinding
import com.google.android.material.imageview.ShapeableImageView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataDatesPresentationModel
import views.ViewFinder

class HolidayDataDatesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: HolidayDataDatesBinding

    /**
     * Required children are checked one after another. missingId is advanced before each lookup,
     * so the exception names the first view not found.
     */
    init {
        // Id of the first required child view that could not be found
        var missingId = R.id.caption_text_view
        var found: HolidayDataDatesBinding? = null
        val captionTextView = ViewFinder.findChildViewById(R.id.caption_text_view, view) as TextView?
        if (captionTextView != null) {
            missingId = R.id.image_view
            // The image view must exist, but it is not kept in the binding.
            if (ViewFinder.findChildViewById(R.id.image_view, view) as ShapeableImageView? != null) {
                missingId = R.id.subtitle_text_view
                val subtitleTextView = ViewFinder.findChildViewById(R.id.subtitle_text_view, view) as TextView?
                if (subtitleTextView != null) {
                    missingId = R.id.title_text_view
                    val titleTextView = ViewFinder.findChildViewById(R.id.title_text_view, view) as TextView?
                    if (titleTextView != null) {
                        // The root is cast to ConstraintLayout, and any other root type throws
                        // ClassCastException.
                        found = HolidayDataDatesBinding(
                            view as ConstraintLayout,
                            captionTextView,
                            subtitleTextView,
                            titleTextView
                        )
                    }
                }
            }
        }
        // found is non-null only when all four lookups succeeded.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    fun bind(model: HolidayDataDatesPresentationModel) {
        binding.run {
            val context = root.context
            subtitle.text = model.subtitle.resolve(context)
            caption.text = model.caption.resolve(context)
        }
    }
}
