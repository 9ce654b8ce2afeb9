/*
 * Lists favorite staff as an avatar plus a shortened name in a RecyclerView. The adapter keeps its
 * own mutable copy of the items: submitList() replaces it wholesale, while update() toggles one
 * item in or out with a single-item notification. Each ViewHolder remembers its bound model and
 * forwards a tap as the item's id and a long press as the whole model to IStaffAdapterActions.
 */
package ru.zalvitia.smartstaff.ui.colleagues.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import java.util.Locale
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemFavoriteStaffBinding
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class FavoriteStaffAdapter(
    private val onActionPerformed: IStaffAdapterActions,
) : RecyclerView.Adapter<FavoriteStaffAdapter.ViewHolder>() {

    private val currentList = mutableListOf<StaffItemPresentationModel>()

    init {
        // Keeps RecyclerView from restoring saved scroll state until the list has items.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun getItemCount(): Int = currentList.size


    @SuppressLint("NotifyDataSetChanged")
    fun submitList(items: List<StaffItemPresentationModel>) {
        currentList.clear()
        currentList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Toggles payload, matched by equals: if present it is removed, otherwise it is inserted at
     * its index in newItems. With [A, C] and newItems [A, B, C], B goes in at 1, and a second call
     * with B removes it from 1. An absent payload must be in newItems, since an index of -1 makes
     * add() throw.
     */
    fun update(
        newItems: List<StaffItemPresentationModel>,
        payload: StaffItemPresentationModel,
    ) {
        if (payload in currentList) {
            val updatedItemIndex = currentList.indexOf(payload)
            currentList.removeAt(updatedItemIndex)
            notifyItemRemoved(updatedItemIndex)
        } else {
            val updatedItemIndex = newItems.indexOf(payload)
            currentList.add(updatedItemIndex, payload)
            notifyItemInserted(updatedItemIndex)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = currentList[position]
        holder.onBind(item = item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val viewBinding = parent.inflateBinding(ItemFavoriteStaffBinding::inflate)
        return ViewHolder(
            binding = viewBinding,
            onActionPerformed = onActionPerformed,
        )
    }


    class ViewHolder(
        private val binding: ItemFavoriteStaffBinding,
        private val onActionPerformed: IStaffAdapterActions,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set on every bind; the click handlers read it with !!, so they rely on onBind having
         * run.
         */
        private var staffItem: StaffItemPresentationModel? = null

        init {
            with(binding.root) {
                setOnClickListener { handleFavoriteClick(it) }
                setOnLongClickListener { handleItemLongClick(it) }
            }
        }

        private fun handleFavoriteClick(view: View) {
            onActionPerformed.onFavoriteClick(staffItem!!.id)
        }


        private fun handleItemLongClick(view: View): Boolean {
            onActionPerformed.onBottomDialogCreated(staffItem!!)
            // Returning true consumes the long press, so no click is delivered on release.
            return true
        }

        /**
         * Loads the avatar with the model's default avatar as both placeholder and error image,
         * then formats the name. Empty pieces from repeated spaces are dropped and only two words
         * are kept, so "ivanov  petr sergeevich" becomes "Ivanov P.". A single word keeps a
         * trailing space, and an empty name gives empty text.
         */
        fun onBind(item: StaffItemPresentationModel) {

            staffItem = item

            val imageLoader = selectImageLoader()
            val imageRequest = ImageRequest.Builder(binding.avatar.context)
                .data(item.imageUrl)
                .target(binding.avatar)
                .placeholder(item.defaultAvatarResId)
                .error(item.defaultAvatarResId)
                .build()
            imageLoader.enqueue(imageRequest)

            // Фамилия с заглавной буквы и инициал имени: "Фамилия И."
            binding.nameTextView.text = item.name.split(' ')
                .filter { it.isNotEmpty() }
                .take(2)
                .mapIndexed { index, string ->
                    string.replaceFirstChar { it.titlecase(Locale.ROOT) }
                        .run { if (index == 0) "$this " else "${this[0]}." }
                }
                .joinToString(separator = "")

        }
    }
}
