/*
 * Sealed base for rows in the mention list. Each subtype supplies a string id and returns a layout
 * resource as its view type. The shared diffUtil treats rows with equal ids as the same item and
 * compares their contents with equals.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import androidx.recyclerview.widget.DiffUtil

sealed class IMentionGroupPresentationModel(open val id: String) {
    companion object {
        val diffUtil: DiffUtil.ItemCallback<IMentionGroupPresentationModel> =
            object : DiffUtil.ItemCallback<IMentionGroupPresentationModel>() {

                override fun areItemsTheSame(
                    oldItem: IMentionGroupPresentationModel,
                    newItem: IMentionGroupPresentationModel
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: IMentionGroupPresentationModel,
                    newItem: IMentionGroupPresentationModel
                ): Boolean {
                    // For data subclasses this compares constructor fields. For a plain class it
                    // is reference identity.
                    return oldItem == newItem
                }
            }
    }

    abstract fun getItemViewType(): Int
}
