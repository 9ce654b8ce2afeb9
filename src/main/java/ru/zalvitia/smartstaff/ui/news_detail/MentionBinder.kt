/*
 * Fills a colleague mention row from its model. It sets the name and login text, then loads the
 * avatar with Coil through the loader that selectImageLoader returns.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import coil.load
import ru.zalvitia.smartstaff.databinding.ItemColleagueMentionBinding
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

internal object MentionBinder : (ItemColleagueMentionBinding, IMentionModel, Int, MutableList<out Any>) -> Unit {
    override fun invoke(
        viewHolder: ItemColleagueMentionBinding,
        model: IMentionModel,
        position: Int,
        payloads: MutableList<out Any>
    ) {
        // Smart cast to MentionModel; any other IMentionModel that reaches this binder throws
        // ClassCastException.
        model as MentionModel

        viewHolder.employeeName.text = model.name
        viewHolder.employeeLogin.text = model.login
        viewHolder.employeeImageView.load(model.imageUrl, selectImageLoader()) {
            // The model's default avatar is shown while the image loads and also when loading
            // fails.
            error(model.defaultAvatarResId)
            placeholder(model.defaultAvatarResId)
        }
    }
}
