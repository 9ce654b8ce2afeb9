/*
 * Binds a profile news article that has a photo gallery into a list row: a highlighted title, like
 * and comment controls, and a horizontal photo pager with a page counter and tab indicator. The
 * pager, its images adapter and the tab mediator are wired once in init. Each bind call refills
 * that shared adapter and swaps the page-change callback so the counter matches the new gallery
 * size. The click callbacks are mutable properties, so an owner can set them after create builds
 * the holder with no-op defaults.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import news.NewsCommentsInfoDbModel
import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemNewsArticleWithPhotosBinding
import ru.zalvitia.smartstaff.ui.news_detail.animations.LikeAnimationUtils
import ru.zalvitia.smartstaff.ui.profile.adapters.NewsImagesAdapter
import ru.zalvitia.smartstaff.ui.profile.adapters.setFontSizeForText
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsArticleWithPhotosItem

class NewsArticleWithPhotosViewHolder(
    private val binding: ItemNewsArticleWithPhotosBinding,
    private val textHighlighter: TextHighlighter,
    var onNewsItemClicked: (INewsItem) -> Unit = {},
    var onLikeClicked: (NewsArticleWithPhotosItem) -> Unit = {},
    var onCommentClicked: (NewsArticleWithPhotosItem) -> Unit = {}
) : BaseProfileViewHolder(binding.root) {

    // One adapter serves the holder for its whole life and gets new URLs on each bind instead of
    // being replaced.
    private val newsImagesAdapter = NewsImagesAdapter()

    // Keeps the callback from the last bind so the next bind can unregister it; it stays null when
    // the gallery had one page or none.
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        binding.apply {
            photosViewPagerContainer.setHorizontalScrollEnabled(true)
            photosViewPager.apply {
                adapter = newsImagesAdapter
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // Keeps two pages on each side of the visible one laid out, so a nearby swipe does
                // not wait for a photo to be created.
                offscreenPageLimit = 2
            }
            // The tab setup lambda is empty, so tabs get no text or icon and the tab layout only
            // shows position, with one tab per adapter page.
            TabLayoutMediator(tabIndicator, photosViewPager) { _, _ ->

            }.attach()
        }
    }

    fun bind(article: NewsArticleWithPhotosItem, searchText: String) {
        val pagesCount = article.gallery.size

        binding.apply {
            newsArticle.titleTextView.text = textHighlighter.highlight(article.title, searchText)
            newsArticle.titleTextView.setFontSizeForText(article.title)

            // Listeners are set again on every bind so a recycled holder never reports a click
            // with a previous article.
            itemView.setClickListenerWithFeedback {
                onNewsItemClicked.invoke(article)
            }
            photosViewPagerContainer.setClickListenerWithFeedback {
                onNewsItemClicked.invoke(article)
            }

            updateNewsLikes(article.likes, article)
            updateNewsComments(article.comments, article)

            // Swiping is off for zero or one photo and on for two or more.
            photosViewPager.isUserInputEnabled = pagesCount > 1

            // The article and the click callback go along with the URLs.
            newsImagesAdapter.updateImageUrls(
                article.gallery.map { it.url },
                article,
                onNewsItemClicked
            )
            setupViewPagerAndPageCounter(pagesCount)
        }
    }

    private fun updateNewsComments(
        newsComments: NewsCommentsInfoDbModel?,
        newsArticleWithPhotos: NewsArticleWithPhotosItem
    ) {
        // A null model or a count of zero or less hides the whole comment block.
        if (newsComments == null || newsComments.count <= 0)
            binding.newsArticle.apply {
                newsCommentsLayout.gone()
                newsCommentsCountTextView.gone()
                newsCommentsImageView.gone()
            }
        else {
            binding.newsArticle.apply {
                newsCommentsLayout.visible()
                newsCommentsCountTextView.visible()
                newsCommentsImageView.visible()

                newsCommentsCountTextView.text = newsComments.count.toString()
                // Marks whether the current user has commented.
                newsCommentsImageView.isActivated = newsComments.isUserComment

                newsCommentsLayout.setClickListenerWithFeedback {
                    onCommentClicked.invoke(newsArticleWithPhotos)
                }
            }
        }
    }

    private fun updateNewsLikes(
        newsLikes: NewsLikeDbModel?,
        newsArticleWithPhotos: NewsArticleWithPhotosItem
    ) {
        // While a like animation from a recent tap is still running, the activated state is left
        // alone so a rebind does not cut the animation short. Otherwise any leftover animation is
        // cancelled and the state comes from isUserLike, which is false when the model is null.
        val isLikeClickable = isLikeClickable()
        if (isLikeClickable) {
            binding.newsArticle.newsLikeImageView.animation?.cancel()
            binding.newsArticle.newsLikeImageView.isActivated = newsLikes?.isUserLike ?: false
        }

        if (newsLikes == null || !newsLikes.isEnabled)
            // With null or disabled likes the listener is cleared, so a recycled row cannot send a
            // like for another article.
            binding.newsArticle.newsLikesLayout.setOnClickListener(null)
        else {
            binding.newsArticle.newsLikesLayout.setClickListenerWithFeedback {
                // This is checked again at tap time, so taps during the animation are ignored. The
                // animation target negates the isUserLike value captured at bind, so it only
                // changes on the next bind.
                if (isLikeClickable()) {
                    LikeAnimationUtils.runLikeAnimation(binding.newsArticle.newsLikeImageView, !newsLikes.isUserLike)
                    onLikeClicked.invoke(newsArticleWithPhotos)
                }
            }
        }

        // The count shows only when isShowCount is set; a null model hides it.
        if (newsLikes == null || !newsLikes.isShowCount)
            binding.newsArticle.likesCount.visibility = View.GONE
        else {
            binding.newsArticle.likesCount.apply {
                text = newsLikes.count.toString()
                visibility = View.VISIBLE
            }
        }
    }

    // A like can't be toggled again until its running animation has almost finished
    private fun isLikeClickable(): Boolean {
        if (binding.newsArticle.newsLikeImageView.animation == null)
            return true
        return LikeAnimationUtils.isSpringAnimationAlmostEnded(binding.newsArticle.newsLikeImageView)
    }

    @SuppressLint("SetTextI18n")
    private fun setupViewPagerAndPageCounter(pages: Int) {
        pageChangeCallback?.let { binding.photosViewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        if (pages > 1) {
            // The counter starts at the first page, so three photos read "1/3".
            binding.photosCounterTextView.text = "${1}/$pages"
            // Each bind with more than one page registers a callback in place of the previous one;
            // page index is zero-based, so with 3 photos, index 1 shows "2/3".
            binding.photosViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding.photosCounterTextView.text = "${position + 1}/$pages"
                }
            }.also { pageChangeCallback = it })
            binding.photosCounterTextView.visibility = View.VISIBLE
            binding.tabIndicator.visibility = View.VISIBLE
        }
        else {
            // With one photo or none, both the counter and the indicator are hidden.
            binding.photosCounterTextView.visibility = View.GONE
            binding.tabIndicator.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup, textHighlighter: TextHighlighter) =
            NewsArticleWithPhotosViewHolder(
                binding = parent.inflateBinding(ItemNewsArticleWithPhotosBinding::inflate),
                textHighlighter = textHighlighter
            )
    }
}
