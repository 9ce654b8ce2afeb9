/*
 * Shows a single message row in the profile news list: create inflates the placeholder layout, the
 * init block looks up its message view and wraps it together with the root in a LabelRowBinding,
 * and bind fills the label from a string resource.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import app.binding.LabelRowBinding
import views.ViewFinder

class NewsEmptyPlaceholderViewHolder(
    view: View
) : BaseProfileViewHolder(view) {

    private val binding: LabelRowBinding

    init {
        // Binds the placeholder layout, failing if the message view is missing
        val messageTextView = ViewFinder.findChildView(R.id.message_text_view, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.message_text_view)
            )
        // The cast throws ClassCastException unless the inflated layout's root is a LinearLayout.
        binding = LabelRowBinding(view as LinearLayout, messageTextView)
    }

    private val resources = itemView.resources

    fun bind(messageResId: Int) {
        // getString throws Resources.NotFoundException if the id is not a string resource.
        binding.label.text = resources.getString(messageResId)
    }

    companion object {
        fun create(parent: ViewGroup) = NewsEmptyPlaceholderViewHolder(
            parent.inflateLayout(R.layout.item_news_empty_placeholder)
        )
    }
}
