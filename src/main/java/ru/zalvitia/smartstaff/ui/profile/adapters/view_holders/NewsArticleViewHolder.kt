/*
 * Renders one news article row. The title is highlighted against the search text and its font size
 * is set from the title, while the like and comment controls follow the article's like and comment
 * models. bind must run on every reuse, because it re-sets click listeners, texts and visibilities
 * for the article now shown. The click lambdas are mutable properties read at click time, so the
 * adapter can assign them after create, which passes only the binding and highlighter. The like
 * icon's state is not touched while its animation is still running, so a rebind does not cut that
 * animation short.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.View
import android.view.ViewGroup
import news.NewsCommentsInfoDbModel
import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemNewsArticleBinding
import ru.zalvitia.smartstaff.ui.news_detail.animations.LikeAnimationUtils
import ru.zalvitia.smartstaff.ui.profile.adapters.setFontSizeForText
import ru.zalvitia.smartstaff.ui.profile.models.NewsArticleItem

class NewsArticleViewHolder(
    private val binding: ItemNewsArticleBinding,
    private val textHighlighter: TextHighlighter,
    var onNewsItemClicked: (NewsArticleItem) -> Unit = {},
    var onLikeClicked: (NewsArticleItem) -> Unit = {},
    var onCommentClicked: (NewsArticleItem) -> Unit = {},
) : BaseProfileViewHolder(binding.root) {
    fun bind(
        article: NewsArticleItem,
        searchText: String,
    ) {
        binding.newsArticle.titleTextView.text =
            textHighlighter.highlight(
                article.title,
                searchText,
            )
        binding.newsArticle.titleTextView.setFontSizeForText(article.title)

        // Replaced on every bind so that a click passes the article currently shown, not one from
        // an earlier use of this holder.
        itemView.setClickListenerWithFeedback {
            onNewsItemClicked(article)
        }

        updateNewsLikes(article.likes, article)
        updateNewsComments(article.comments, article)
    }

    private fun updateNewsLikes(
        newsLikes: NewsLikeDbModel?,
        article: NewsArticleItem,
    ) {
        // While an animation is running this is skipped. Otherwise any leftover animation is
        // cancelled and the icon takes the user-like flag, which is false when likes is null.
        if (isLikeClickable()) {
            binding.newsArticle.newsLikeImageView.run {
                animation?.cancel()
                this.isActivated = (newsLikes?.isUserLike == true)
            }
        }

        if (newsLikes?.isEnabled == true) {
            binding.newsArticle.newsLikesLayout.setClickListenerWithFeedback {
                // Ignores taps while the previous like animation is still running, so rapid taps
                // don't report several toggles.
                if (!isLikeClickable()) return@setClickListenerWithFeedback
                // Animates toward the opposite of isUserLike as captured at bind time: an article
                // bound as liked animates to unliked. The model itself is not changed here; only
                // onLikeClicked is reported.
                LikeAnimationUtils.runLikeAnimation(binding.newsArticle.newsLikeImageView, !newsLikes.isUserLike)
                onLikeClicked(article)
            }
        } else {
            // Clears a listener left from an earlier article whose likes were enabled.
            binding.newsArticle.newsLikesLayout.setOnClickListener(null)
        }

        // A null likes model or isShowCount false hides the count.
        if (newsLikes?.isShowCount == true) {
            binding.newsArticle.newsLikesCountTextView.text = newsLikes.count.toString()
            binding.newsArticle.newsLikesCountTextView.visibility = View.VISIBLE
        } else {
            binding.newsArticle.newsLikesCountTextView.visibility = View.GONE
        }
    }

    private fun updateNewsComments(
        newsComments: NewsCommentsInfoDbModel?,
        article: NewsArticleItem,
    ) {
        // The comments row appears only for a positive count. A null model, a null count or 0
        // hides the layout, icon and count text.
        if (newsComments?.count?.let { it > 0 } == true) {
            binding.newsArticle.newsCommentsLayout.visible()
            binding.newsArticle.newsCommentsCountTextView.visible()
            binding.newsArticle.newsCommentsImageView.visible()
            binding.newsArticle.newsCommentsCountTextView.text = newsComments.count.toString()
            // The activated icon marks that the user has commented.
            binding.newsArticle.newsCommentsImageView.isActivated = newsComments.isUserComment
            binding.newsArticle.newsCommentsLayout.setClickListenerWithFeedback {
                onCommentClicked(article)
            }
        } else {
            binding.newsArticle.newsCommentsLayout.gone()
            binding.newsArticle.newsCommentsCountTextView.gone()
            binding.newsArticle.newsCommentsImageView.gone()
        }
    }

    // A like can be toggled only when no like animation is running or it has almost finished
    private fun isLikeClickable(): Boolean {
        val likeAnimation = binding.newsArticle.newsLikeImageView.animation
        // A set animation that is nearly over counts as clickable, so the next tap can start
        // before it fully ends.
        return likeAnimation == null ||
            LikeAnimationUtils.isSpringAnimationAlmostEnded(binding.newsArticle.newsLikeImageView)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            textHighlighter: TextHighlighter,
        ): NewsArticleViewHolder {
            val binding = parent.inflateBinding(ItemNewsArticleBinding::inflate)
            // The callbacks keep their no-op defaults; the caller assigns them on the returned
            // holder.
            return NewsArticleViewHolder(
                binding,
                textHighlighter,
            )
        }
    }
}
