/*
 * Base type for rows of the mention list: each subtype names its own item layout, and the shared
 * DiffUtil callback matches rows by id and compares contents with equals.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models.mentions

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil

sealed class IMentionModel(open val id: String) {

  @get:LayoutRes
  abstract val itemViewType: Int

  companion object {
    val diffUtil = object : DiffUtil.ItemCallback<IMentionModel>() {
      override fun areItemsTheSame(oldItem: IMentionModel, newItem: IMentionModel): Boolean {
        return oldItem.id == newItem.id
      }

      override fun areContentsTheSame(oldItem: IMentionModel, newItem: IMentionModel): Boolean {
        return oldItem == newItem
      }
    }
  }
}
