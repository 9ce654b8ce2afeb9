/*
 * Builds person rows for the mention list from network persons, network authors and local staff
 * records, each taking a login from the e-mail local part and a default avatar from the full name.
 * Rows match by id and compare contents by data-class equality.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models.mentions

import androidx.annotation.DrawableRes
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.data.api.model.news.NewsPersonNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsAuthorNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import app.localdb.StaffDbModel

data class MentionModel(
  override val id: String,
  val name: String,
  val login: String,
  val imageUrl: String?,
  @DrawableRes val defaultAvatarResId: Int
) : IMentionModel(id), DiffableItem {

  override val itemViewType: Int
    get() = R.layout.item_colleague_mention

  override fun toString(): String {
    return name
  }

  /**
   * A non-MentionModel item makes the safe cast yield null, which never equals the non-null id, so
   * the result is false.
   */
  override fun areItemsTheSame(item: DiffableItem) = (item as? MentionModel)?.id == id

  override fun areContentsTheSame(item: DiffableItem) = this == item

  companion object {
    // The login is the local part of the e-mail address prefixed with "@"
    fun from(person: NewsPersonNetworkModel): MentionModel {
      return MentionModel(
        id = person.id,
        name = person.name,
        login = person.email?.let { "@" + it.substringBefore('@') } ?: "",
        imageUrl = person.imageUrl,
        defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(person.name)
      )
    }

    /**
     * Unlike the person variant, a null imageUrl becomes an empty string, and a null email still
     * gives an empty login.
     */
    fun from(person: NewsAuthorNetworkModel): MentionModel {
      return MentionModel(
        id = person.id,
        name = person.name,
        login = person.email?.let { "@" + it.substringBefore('@') } ?: "",
        imageUrl = person.imageUrl ?: "",
        defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(person.name)
      )
    }

    fun from(staff: StaffDbModel): MentionModel {
      return MentionModel(
        id = staff.id,
        name = staff.name,
        login = "@" + staff.mail.substringBefore('@'),
        imageUrl = staff.imageUrl,
        defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(staff.name)
      )
    }
  }
}
