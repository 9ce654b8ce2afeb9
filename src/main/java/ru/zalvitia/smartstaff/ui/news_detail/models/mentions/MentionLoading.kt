/*
 * Singleton loading row of the mention list, with the fixed id "progress" and a progress layout.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models.mentions

import ru.zalvitia.smartstaff.R

object MentionLoading : IMentionModel("progress") {

  override val itemViewType: Int
    get() = R.layout.item_mentions_progress

  override fun toString(): String {
    return "LOADING"
  }
}
