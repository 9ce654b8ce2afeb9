/*
 * Binds the header item of a topic's message list, which shows an avatar and a name from an
 * AboutTopicPresentationModel. The avatar comes from the model's bitmap when there is one.
 * Otherwise it is a LetterDrawable built from the name. Both paths load through Coil with
 * selectImageLoader and a crossfade.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.AboutTopicBinding

import coil.load

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.chat.common.drawable.LetterDrawable
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AboutTopicPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class AboutTopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = AboutTopicBinding.bind(view)

    fun onBind(
        model: AboutTopicPresentationModel,
        payloads: List<Any>,
    ) {
        // Any payload means a partial update, and this holder has no partial handling, so it keeps
        // its current views instead of reloading the avatar and replaying the crossfade.
        if (payloads.isNotEmpty()) return

        with(binding) {
            if (model.avatarBitmap != null) {
                avatarImageView.load(model.avatarBitmap, imageLoader = selectImageLoader()) {
                    crossfade(true)
                }
            } else {
                val letterDrawable = LetterDrawable(
                    context = itemView.context,
                    letter = model.name,
                    textAppearanceResId = R.style.TextAppearanceH1,
                )
                avatarImageView.load(letterDrawable, imageLoader = selectImageLoader()) {
                    crossfade(true)
                }
            }

            nameTextView.text = model.name
        }
    }
}
