/*
 * Shows a list of chat bots, each row with a name and an avatar loaded from a URL, and reports the
 * bot's chat id when a row is tapped. The list adapter diffs submitted lists with its item
 * callback, creates a holder per row from an inflated binding, and binds each model to that
 * holder. The holder keeps the last bound model, so its single click listener, set once at
 * creation, acts on whatever row the holder currently shows.
 */
package ru.zalvitia.smartstaff.ui.chat_bots

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.databinding.ItemChatBotBinding
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.chat_bots.model.ChatBotModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class ChatBotAdapter(
    private val onBotClicked: (String) -> Unit
) : ListAdapter<ChatBotModel, ChatBotAdapter.ChatBotViewHolder>(object : DiffUtil.ItemCallback<ChatBotModel>() {
    override fun areItemsTheSame(
        oldItem: ChatBotModel,
        newItem: ChatBotModel
    ): Boolean = oldItem == newItem

    override fun areContentsTheSame(
        oldItem: ChatBotModel,
        newItem: ChatBotModel
    ): Boolean = oldItem.id == newItem.id
}) {

    override fun onBindViewHolder(holder: ChatBotViewHolder, position: Int) {
        getItem(position).let {
            holder.onBind(it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatBotViewHolder = ChatBotViewHolder(
        parent.inflateBinding(ItemChatBotBinding::inflate),
        onBotClicked
    )

    class ChatBotViewHolder(
        private val binding: ItemChatBotBinding,
        private val onBotClicked: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // Replaced on every onBind, so a recycled holder's listener reports the row it shows now.
        private var savedModel: ChatBotModel? = null

        init {
            // Clicks before the first bind are ignored
            binding.root.setOnClickListener {
                savedModel?.let {
                    onBotClicked(it.chatId)
                }
            }
        }

        fun onBind(model: ChatBotModel) {
            savedModel = model

            binding.userNameTextView.apply {
                text = model.name
            }

            val avatarImageView = binding.avatarImageVieww
            val imageLoader = selectImageLoader()
            // The same default avatar shows while the image loads and stays if loading fails.
            val request = ImageRequest.Builder(avatarImageView.context)
                .data(model.url)
                .target(avatarImageView)
                .placeholder(model.defaultAvatarResId)
                .error(model.defaultAvatarResId)
                .build()
            // Loading is asynchronous, so onBind returns before the avatar appears.
            imageLoader.enqueue(request)

        }

    }

}
