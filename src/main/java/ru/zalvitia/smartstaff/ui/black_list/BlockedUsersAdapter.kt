/*
 * Feeds a RecyclerView with blocked-user rows, matching items in submitted lists by id and
 * comparing their content by full equality. Each holder sets its click listeners once and reads
 * the user it last bound, so a recycled row reports its current item. Both callbacks must be
 * assigned before any click arrives, and the last row hides its separator.
 */
package ru.zalvitia.smartstaff.ui.black_list

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.BlockedUserBinding
import coil.request.ImageRequest
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class BlockedUsersAdapter :
  ListAdapter<BlockedUserPresentationModel, BlockedUsersAdapter.BlockedUserViewHolder>(object : DiffUtil.ItemCallback<BlockedUserPresentationModel>() {
    override fun areItemsTheSame(
      oldItem: BlockedUserPresentationModel,
      newItem: BlockedUserPresentationModel,
    ): Boolean =
      oldItem.id == newItem.id

    override fun areContentsTheSame(
      oldItem: BlockedUserPresentationModel,
      newItem: BlockedUserPresentationModel,
    ) =
      oldItem == newItem
  }) {

  // Delegates.notNull throws IllegalStateException if read before assignment, and these values are
  // read only inside the click handlers.
  var onUserClick by Delegates.notNull<(userId: String) -> Unit>()
  var onUserDeleteClick by Delegates.notNull<(user: BlockedUserPresentationModel) -> Unit>()

  inner class BlockedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // A null user means the holder has not been bound yet, so clicks made then are ignored.
    private val binding = BlockedUserBinding.bind(itemView).apply {
      root.setClickListenerWithFeedback {
        user?.let { onUserClick(it.id) }
      }
      deleteBtn.setClickListenerWithFeedback {
        user?.let { onUserDeleteClick(it) }
      }
    }

    private var user: BlockedUserPresentationModel? = null

    @SuppressLint("SetTextI18n")
    fun bind(
      user: BlockedUserPresentationModel,
      isHideSeparator: Boolean,
    ) = with(binding) {
      this@BlockedUserViewHolder.user = user

      // Any extra parts are dropped, and a name without a patronymic shows whole. For example
      // "Aa Bb Cc" becomes "Aa Bb C." and "Aa Bb" stays "Aa Bb".
      val (lastname, firstname, fathername) = user.name.split(" ") + listOf("", "")
      // A single-word name "Aa" gives "Aa  .", which loses " ." and then the trailing space to
      // become "Aa".
      userNameTextView.text = "$lastname $firstname ${fathername.take(1)}.".removeSuffix(" .").trim()
      positionTextView.text = user.position

      val imageLoader = selectImageLoader()
      // The default avatar drawable shows while the image loads and stays if loading fails.
      val request = ImageRequest.Builder(avatarImageView.context)
        .data(user.imageUrl)
        .target(avatarImageView)
        .placeholder(user.defaultAvatarResId)
        .error(user.defaultAvatarResId)
        .build()
      imageLoader.enqueue(request)

      // Both branches are needed because a recycled holder keeps the separator visibility from its
      // previous bind.
      if (isHideSeparator) {
        separator.gone()
      } else {
        separator.visible()
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ) = BlockedUserViewHolder(parent.inflateLayout(R.layout.item_blocked_user))

  private fun isHideSeparator(currentPosition: Int): Boolean {
    // With 5 items, position 4 is the last, so only that row hides its separator.
    val isLastPosition = currentPosition + 1 == itemCount
    return isLastPosition
  }

  override fun onBindViewHolder(
    holder: BlockedUserViewHolder,
    position: Int,
  ) {
    val isHideSeparator = isHideSeparator(position)
    holder.bind(getItem(position), isHideSeparator)
  }
}
