/*
 * Renders one topic member row: name, position, an avatar loaded asynchronously through
 * selectImageLoader, and either a role label or a delete icon. Click listeners are set once at
 * creation and read the mutable model field, so they act on whatever bind last stored, and do
 * nothing before the first bind. Whether deletion is offered depends on both the member's flags
 * and the viewer's own role from the constructor.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.MemberItemBinding
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicMemberPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class MemberViewHolder(
    itemView: View,
    private val myChatMemberRoleEntity: ChatMemberRoleEntity,
    private val onProfileClick: (userId: String) -> Unit,
    private val onDeleteClick: (model: TopicMemberPresentationModel) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * A row click passes the bound member's id to onProfileClick.
     */
    private val binding: MemberItemBinding = MemberItemBinding.bind(itemView).apply {
        itemView.setClickListenerWithFeedback {
            model?.id?.let(onProfileClick)
        }

        deleteImageView.setClickListenerWithFeedback {
            model?.let {
                onDeleteClick(it)
            }
        }
    }

    private var model: TopicMemberPresentationModel? = null

    @SuppressLint("SetTextI18n")
    fun bind(model: TopicMemberPresentationModel) {
        this.model = model
        binding.apply {
            userNameTextView.text = model.name

            avatarImageView.let { avatarImageView ->
                selectImageLoader().enqueue(
                    ImageRequest.Builder(avatarImageView.context).apply {
                        data(model.imageUrl)
                        target(avatarImageView)
                        // The default avatar shows while loading and stays if loading fails.
                        placeholder(model.defaultAvatarResId)
                        error(model.defaultAvatarResId)
                    }.build()
                )
            }

            positionTextView.text = model.position

            organizerImageView.isVisible = model.isOrganizer

            roleTextView.isVisible = model.isOrganizer || model.isAdmin

            // Delete shows only for rows without a role label; for example, an admin row shows
            // "Админ" and no delete icon.
            deleteImageView.isVisible = !roleTextView.isVisible

            // A viewer with the MEMBER role never sees the delete icon, whatever the line above
            // set.
            if (myChatMemberRoleEntity == ChatMemberRoleEntity.MEMBER) {
                deleteImageView.gone()
            }

            when {
                model.isOrganizer -> roleTextView.text = "Организатор"
                model.isAdmin -> roleTextView.text = "Админ"
            }
        }
    }
}
