/*
 * Binder for the mentions progress row with an empty body, so binding leaves the row's views as
 * inflated whatever the model, position or payloads.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.databinding.ItemMentionsProgressBinding
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel

internal object MentionsProgressBinder : (ItemMentionsProgressBinding, IMentionModel, Int, MutableList<out Any>) -> Unit
{
    override fun invoke(
        viewHolder: ItemMentionsProgressBinding,
        model: IMentionModel,
        position: Int,
        payloads: MutableList<out Any>
    ) { }
}
