/*
 * Text row of the mention list whose id is its string resource number, so messages with the same
 * resource share an id.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models.mentions

import androidx.annotation.StringRes
import ru.zalvitia.smartstaff.R

class MentionMessage(@StringRes val textRes: Int) : IMentionModel(textRes.toString()) {

  override val itemViewType: Int
    get() = R.layout.item_mention_message

  override fun toString(): String {
    return "MESSAGE"
  }
}
