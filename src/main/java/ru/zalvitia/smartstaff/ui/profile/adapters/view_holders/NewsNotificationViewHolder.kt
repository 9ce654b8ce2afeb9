/*
 * Shows one news notification row: create inflates the layout and passes in the TextHighlighter,
 * and bind fills the title, body text and avatar from the item, marking the current search text
 * inside the title.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.ViewGroup
import coil.load
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemNewsNotificationBinding
import ru.zalvitia.smartstaff.ui.profile.adapters.setFontSizeForText
import ru.zalvitia.smartstaff.ui.profile.models.NewsNotificationItem
import ru.zalvitia.smartstaff.utils.selectImageLoader

class NewsNotificationViewHolder(
    private val binding: ItemNewsNotificationBinding,
    private val textHighlighter: TextHighlighter
) : BaseProfileViewHolder(binding.root) {

    fun bind(article: NewsNotificationItem, searchText: String) {
        binding.titleTextView.text =
            textHighlighter.highlight(article.title, searchText)
        // The font size is chosen from the plain title, not from the highlighted text set above.
        binding.titleTextView.setFontSizeForText(article.title)

        binding.textTextView.text = article.text

        // The same default avatar resource is shown while loading, when the load fails, and when
        // the URL is null.
        binding.avatarImageView.load(article.avatarUrl, selectImageLoader()) {
            placeholder(article.defaultAvatarResId)
            error(article.defaultAvatarResId)
            fallback(article.defaultAvatarResId)
        }
    }

    companion object {
        fun create(parent: ViewGroup, textHighlighter: TextHighlighter) = NewsNotificationViewHolder(
            parent.inflateBinding(ItemNewsNotificationBinding::inflate),
            textHighlighter
        )
    }
}
