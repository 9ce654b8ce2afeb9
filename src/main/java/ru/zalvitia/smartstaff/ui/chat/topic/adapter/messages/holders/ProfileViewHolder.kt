/*
 * Shows an employee profile card in the message list: avatar, name, position, and a chip that
 * reports the employee id through onProfileClick. The init block finds each required view by hand
 * and builds ProfileBinding from them, so a layout without one of those views fails when the
 * holder is created. The chip listener is set once per holder and reads the model kept by the
 * latest full onBind. Binds that carry payloads leave the views and the stored model unchanged.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ProfileBinding
import coil.load
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.ProfilePresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader

class ProfileViewHolder(
    view: View,
    onProfileClick: (String) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val binding: ProfileBinding

    /**
     * Stays null until the first full bind, so a chip tap before then does nothing.
     */
    private var model: ProfilePresentationModel? = null

    init {
        // Every view of the layout is required by the binding
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val avatarImageView = view.findViewById<ShapeableImageView>(R.id.avatar_image_view)
            ?: throw missingView(R.id.avatar_image_view)
        val nameTextView = view.findViewById<TextView>(R.id.name_text_view)
            ?: throw missingView(R.id.name_text_view)
        val positionTextView = view.findViewById<TextView>(R.id.position_text_view)
            ?: throw missingView(R.id.position_text_view)
        val profileChip = view.findViewById<Chip>(R.id.profile_chip)
            ?: throw missingView(R.id.profile_chip)

        // The root view is cast to LinearLayout, so a layout with any other root type throws
        // ClassCastException here.
        binding = ProfileBinding(
            view as LinearLayout,
            avatarImageView,
            nameTextView,
            positionTextView,
            profileChip
        )

        // The listener is attached once rather than on every bind, so it reads the model field at
        // tap time; a null employeeId sends no callback.
        binding.profileChip.setClickListenerWithFeedback {
            model?.employeeId?.let {
                onProfileClick(it)
            }
        }
    }

    fun onBind(model: ProfilePresentationModel, payloads: List<Any>) {
        // Any payload marks a partial update, which this holder ignores.
        if (payloads.isNotEmpty()) return

        this.model = model

        binding.run {
            // The default avatar comes from the name, so the same name always gets the same
            // drawable; it is shown while loading, on error, and when avatarUrl is null.
            val defaultAvatarResId = DefaultAvatarDelegate
                .getDefaultCircleAvatarDrawableIdByFullName(model.name)

            avatarImageView.load(model.avatarUrl, imageLoader = selectImageLoader()) {
                placeholder(defaultAvatarResId)
                error(defaultAvatarResId)
                fallback(defaultAvatarResId)
                crossfade(true)
            }
            nameTextView.text = model.name
            positionTextView.text = model.position
        }
    }
}
