package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel

/**
 * Maps each mention model to its item view type, which can be null.
 */
class MentionViewTypeSelector : (IMentionModel) -> Int? {

    override fun invoke(model: IMentionModel) = model.itemViewType
}
