/*
 * Builds the whole news-detail screen binding by hand from an inflated root view. It looks up each
 * required child by id and assembles nested bindings for the comment bar, the comments title, the
 * empty-comments panel, the shimmer cards and the content section. These are then passed to the
 * top-level binding constructor. Lookups are scoped, so the children of a nested section are
 * searched only under that section's view. A missing id aborts with an exception naming the
 * resource, and a view of the wrong class fails when it is cast.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import ru.zalvitia.smartstaff.databinding.CommentLayoutBinding
import ru.zalvitia.smartstaff.databinding.CommentsTitleBinding
import app.binding.DualPanelBinding
import ru.zalvitia.smartstaff.databinding.FragmentNewsDetailBinding
import app.binding.MentionsBinding
import ru.zalvitia.smartstaff.databinding.NewsDetailContentBinding
import app.binding.ShimmerBinding
import ru.zalvitia.smartstaff.databinding.ShimmerCardsBinding

import app.binding2.ProgressBinding

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.tabs.TabLayout

import ru.zalvitia.smartstaff.R

import androidx.viewbinding.ViewBindings

object NewsDetailBinder {

    /**
     * Lookups run in the order below and stop at the first missing id, so the reported name is the
     * earliest absent view. Nothing is cached, so each call searches the tree again.
     */
    operator fun invoke(view: View): FragmentNewsDetailBinding {
        val appbarLayout = view.requireChild<AppBarLayout>(R.id.appbarLayout)
        val collapsingLayout = view.requireChild<CollapsingToolbarLayout>(R.id.collapsingLayout)
        // A root that is not a ConstraintLayout throws ClassCastException here, after the two
        // lookups above have already succeeded.
        val rootLayout = view as ConstraintLayout
        val flyingLikeImageView = view.requireChild<ImageView>(R.id.flyingLikeImageView)
        val fullscreenVideoLayout = view.requireChild<FrameLayout>(R.id.fullscreenVideoLayout)
        val headerLayout = view.requireChild<ConstraintLayout>(R.id.headerLayout)
        val imageShimmerBinding = ShimmerBinding(view.requireChild<ShimmerFrameLayout>(R.id.image_shimmer))
        val layoutComment = view.requireChild<View>(R.id.layoutComment)
        // The comment bar's children are searched under layoutComment rather than the whole
        // screen.
        val commentDivider = layoutComment.requireChild<View>(R.id.commentDivider)
        val commentEditText = layoutComment.requireChild<SelectionEditText>(R.id.commentEditText)
        val commentRoot = layoutComment as ConstraintLayout
        val likeButton = layoutComment.requireChild<ImageView>(R.id.like_button)
        val likeButtonBackground = layoutComment.requireChild<ShapeableImageView>(R.id.likeButtonBackground)
        val sendImageView = layoutComment.requireChild<ImageView>(R.id.sendImageView)
        // commentRoot is passed twice: once as the binding's root and once as its own named field
        // for the same layout.
        val commentBinding = CommentLayoutBinding(
            commentRoot, commentDivider, commentEditText, commentRoot, likeButton, likeButtonBackground, sendImageView
        )
        val layoutContent = view.requireChild<CoordinatorLayout>(R.id.layoutContent)
        val mentionsView = view.requireChild<View>(R.id.layoutMentionsBottomSheet)
        // The mentions bottom sheet is bound through its own bind call on the sheet view, not
        // field by field here.
        val mentionsBinding = MentionsBinding.bind(mentionsView)
        val loadingView = view.requireChild<View>(R.id.loadingLayout)
        ProgressBinding.bind(loadingView)
        val newsDetailCollapsedToolbar = view.requireChild<Toolbar>(R.id.newsDetailCollapsedToolbar)
        val newsDetailView = view.requireChild<View>(R.id.newsDetailLayout)
        val authorsRecyclerView = newsDetailView.requireChild<RecyclerView>(R.id.authorsRecyclerView)
        val commentsImageView = newsDetailView.requireChild<ImageView>(R.id.commentsImageView)
        val commentsRecyclerView = newsDetailView.requireChild<RecyclerView>(R.id.commentsRecyclerView)
        val commentsTextView = newsDetailView.requireChild<TextView>(R.id.commentsTextView)
        val commentsTitleView = newsDetailView.requireChild<View>(R.id.commentsTitleView)
        val commentsCountTextView = commentsTitleView.requireChild<TextView>(R.id.commentsCountTextView)
        // Scoped to commentsTitleView, this lookup finds that section's titleTextView. The later
        // lookup with the same id searches newsDetailView instead.
        val commentsTitleTextView = commentsTitleView.requireChild<TextView>(R.id.titleTextView)
        val commentsTitleRoot = commentsTitleView as ConstraintLayout
        val commentsTitleBinding = CommentsTitleBinding(commentsTitleRoot, commentsCountTextView, commentsTitleTextView)
        val contentWebView = newsDetailView.requireChild<WebView>(R.id.contentWebView)
        val countersLayout = newsDetailView.requireChild<LinearLayout>(R.id.counters_layout)
        val dateTextView = newsDetailView.requireChild<TextView>(R.id.dateTextView)
        val likesImageView = newsDetailView.requireChild<ImageView>(R.id.likesImageView)
        val likesTextView = newsDetailView.requireChild<TextView>(R.id.likesTextView)
        val newsDetailRoot = newsDetailView as LinearLayout
        val noCommentsView = newsDetailView.requireChild<View>(R.id.noCommentsLayout)
        val noCommentsLayout = noCommentsView as LinearLayout
        // The no-comments layout fills both constructor slots, as root and as the panel.
        val noCommentsBinding = DualPanelBinding(noCommentsLayout, noCommentsLayout)
        val shimmerView = newsDetailView.requireChild<View>(R.id.shimmer_view)
        val shimmerCard1 = shimmerView.requireChild<CardView>(R.id.shimmer_card_1)
        val shimmerCard2 = shimmerView.requireChild<CardView>(R.id.shimmer_card_2)
        val shimmerRoot = shimmerView as LinearLayout
        // The shimmer root and its two cards must all be present under shimmerView, or the binding
        // is never built.
        val shimmerCardsBinding = ShimmerCardsBinding(shimmerRoot, shimmerCard1, shimmerCard2)
        val titleTextView = newsDetailView.requireChild<TextView>(R.id.titleTextView)
        val view3 = newsDetailView.requireChild<View>(R.id.view3)
        val viewsImageView = newsDetailView.requireChild<ImageView>(R.id.viewsImageView)
        val viewsTextView = newsDetailView.requireChild<TextView>(R.id.viewsTextView)
        // newsDetailRoot is passed twice, as root and as its named field. Arguments are
        // positional, so their order must match the constructor's parameters, and views of the
        // same type would not be caught if swapped.
        val contentBinding = NewsDetailContentBinding(
            newsDetailRoot, authorsRecyclerView, commentsImageView, commentsRecyclerView, commentsTextView,
            commentsTitleBinding, contentWebView, countersLayout, dateTextView, likesImageView, likesTextView,
            newsDetailRoot, noCommentsBinding, shimmerCardsBinding, titleTextView, view3, viewsImageView, viewsTextView
        )
        val newsDetailNoContentToolbar = view.requireChild<Toolbar>(R.id.newsDetailNoContentToolbar)
        val photosViewPager = view.requireChild<ViewPager2>(R.id.photosViewPager)
        val progress = view.requireChild<LinearProgressIndicator>(R.id.progress)
        val scrollView = view.requireChild<NestedScrollView>(R.id.scrollView)
        val tabIndicator = view.requireChild<TabLayout>(R.id.tabIndicator)
        val toolbarBlackout = view.requireChild<FrameLayout>(R.id.toolbarBlackout)
        // rootLayout is also passed twice. The nested bindings built above fill their section
        // slots, so every lookup must succeed before this object exists.
        return FragmentNewsDetailBinding(
            rootLayout, appbarLayout, collapsingLayout, rootLayout, flyingLikeImageView, fullscreenVideoLayout,
            headerLayout, imageShimmerBinding, commentBinding, layoutContent, mentionsBinding,
            newsDetailCollapsedToolbar, contentBinding, newsDetailNoContentToolbar, photosViewPager, progress,
            scrollView, tabIndicator, toolbarBlackout
        )
    }

    // Looks up a child view, failing with the resource name of the missing id
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.requireChild(id: Int): T {
        // findChildViewById searches only the descendants of this view, not the view itself. The
        // cast is unchecked, so a view of the wrong class is not caught here and throws
        // ClassCastException where the caller uses it as T.
        return ViewBindings.findChildViewById<View>(this, id) as T? ?: missing(this, id)
    }

    private fun missing(view: View, id: Int): Nothing {
        // If the id is not a known resource, getResourceName throws Resources.NotFoundException
        // itself, and this message is never built.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
