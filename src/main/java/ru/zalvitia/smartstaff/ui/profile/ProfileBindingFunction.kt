/*
 * Builds a FragmentProfileBinding from an already inflated profile root view by looking up each
 * required child by resource ID and casting it to its widget type. Lookups go through
 * ViewFinder.findChildView: most use the root as parent, but the badge card's and the news bottom
 * sheet's children are looked up with that container as parent. Those nested results become
 * CardTextBinding and BottomSheetNewsBinding, and the shimmerAvatar frame becomes
 * FrameContainerBinding. All three are then passed, with the root-level views, into the final
 * binding. A missing view stops the build with a NullPointerException naming its resource, and a
 * view of the wrong type fails the cast with ClassCastException.
 */
package ru.zalvitia.smartstaff.ui.profile

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.BottomSheetNewsBinding
import app.binding.CardTextBinding
import ru.zalvitia.smartstaff.databinding.FragmentProfileBinding
import app.binding.FrameContainerBinding

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout.TouchConstraintLayout
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingFlowRecyclerView
import ru.zalvitia.smartstaff.customview.refresh_layout.SwipeToRefreshLayout

import views.ViewFinder

/**
 * Stateless singleton usable as a (View) -> FragmentProfileBinding, so it can be passed wherever a
 * binder function is expected.
 */
internal object ProfileBindingFunction : (View) -> FragmentProfileBinding {
    /**
     * rootView must be the profile layout's root and itself a TouchConstraintLayout. Lookups run
     * in a fixed order, so the first missing ID in that order is the one reported. getResourceName
     * gives the full name, e.g. "<package>:id/badge", in the message.
     */
    override fun invoke(rootView: View): FragmentProfileBinding {
        val view = ViewFinder.findChildView(R.id.badge, rootView)
        // Unlike most lookups below, the untyped result is null-checked before the cast to
        // CardView; both forms end in the same two exceptions.
        val cardView = (view ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.badge))
        )) as CardView
        // Required by the layout, but not kept in the binding
        ViewFinder.findChildView(R.id.iconImageView, cardView) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                cardView.resources.getResourceName(R.id.iconImageView))
            )
        // Looked up with cardView as parent, so this is the badge card's own text view, the one
        // CardTextBinding holds.
        val view3 = ViewFinder.findChildView(R.id.textView, cardView) as TextView?
        val textView = view3 ?: throw NullPointerException("Missing required view with ID: ".plus(
            cardView.resources.getResourceName(R.id.textView))
        )
        // The badge binding pairs the card with its text only; the icon checked above is not
        // passed in.
        val cardText = CardTextBinding(cardView, textView)
        // Second nested container: the following eleven lookups, from cancelButton to sortButton,
        // all use this layout as parent.
        val view4 = ViewFinder.findChildView(R.id.bottom_sheet_news, rootView)
        val constraintLayout = (view4 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.bottom_sheet_news))
        )) as ConstraintLayout
        val view5 = ViewFinder.findChildView(R.id.cancelButton, constraintLayout) as AppCompatButton?
        val appCompatButton = view5 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.cancelButton))
        )
        val view6 = ViewFinder.findChildView(R.id.clearTextButton, constraintLayout) as ImageView?
        val imageView1 = view6 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.clearTextButton))
        )
        // defaultGroup and searchGroup are two separate ConstraintLayout Groups, and both must be
        // present.
        val view7 = ViewFinder.findChildView(R.id.defaultGroup, constraintLayout) as Group?
        val group = view7 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.defaultGroup))
        )
        val view8 = ViewFinder.findChildView(R.id.filterButton, constraintLayout) as ImageView?
        val imageView2 = view8 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.filterButton))
        )
        val view9 = ViewFinder.findChildView(R.id.newsTitleTextView, constraintLayout) as TextView?
        val textView1 = view9 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.newsTitleTextView))
        )
        // The news list must be a PagingFlowRecyclerView; a plain RecyclerView with this ID fails
        // the cast.
        val view10 = ViewFinder.findChildView(R.id.profileAndNewsRecyclerView, constraintLayout) as PagingFlowRecyclerView?
        val pagingFlowRecyclerView = view10 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.profileAndNewsRecyclerView))
        )
        // Required by the layout, but not kept in the binding
        ViewFinder.findChildView(R.id.profileSpacer, constraintLayout) as Space?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                constraintLayout.resources.getResourceName(R.id.profileSpacer))
            )
        val view12 = ViewFinder.findChildView(R.id.searchButton, constraintLayout) as ImageView?
        val imageView3 = view12 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.searchButton))
        )
        // This is the field that ClearSearchClickListener empties through the bottom sheet
        // binding.
        val view13 = ViewFinder.findChildView(R.id.searchEditText, constraintLayout) as EditText?
        val editText = view13 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.searchEditText))
        )
        val view14 = ViewFinder.findChildView(R.id.searchGroup, constraintLayout) as Group?
        val group1 = view14 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.searchGroup))
        )
        val view15 = ViewFinder.findChildView(R.id.sortButton, constraintLayout) as ImageView?
        val imageView4 = view15 ?: throw NullPointerException("Missing required view with ID: ".plus(
            constraintLayout.resources.getResourceName(R.id.sortButton))
        )
        // Arguments are positional, so their order must match the BottomSheetNewsBinding
        // constructor. Here that order is the sheet root, then the ten kept children in
        // alphabetical ID order, with profileSpacer left out.
        val bottomSheetNews = BottomSheetNewsBinding(constraintLayout,
            appCompatButton, imageView1, group,
            imageView2, textView1,
            pagingFlowRecyclerView,
            imageView3, editText, group1,
            imageView4)
        // Required by the layout, but not kept in the binding
        ViewFinder.findChildView(R.id.frameLayout, rootView) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                rootView.resources.getResourceName(R.id.frameLayout))
            )
        // From here on lookups use rootView as parent again.
        val view17 = ViewFinder.findChildView(R.id.fullNameTextView, rootView) as TextView?
        val textView2 = view17 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.fullNameTextView))
        )
        // No lookup here: the root itself is cast, so a root of another type throws
        // ClassCastException before any later view is checked.
        val touchConstraintLayout = rootView as TouchConstraintLayout
        val view18 = ViewFinder.findChildView(R.id.loadingLayout, rootView) as FrameLayout?
        val frameLayout = view18 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.loadingLayout))
        )
        // Two LottieAnimationView fields are required: this one and snowFallAnimationView further
        // down.
        val view19 = ViewFinder.findChildView(R.id.newYearCatAnimationView, rootView) as LottieAnimationView?
        val lottieAnimationView = view19 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.newYearCatAnimationView))
        )
        val view20 = ViewFinder.findChildView(R.id.positionTextView, rootView) as TextView?
        val textView3 = view20 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.positionTextView))
        )
        val view21 = ViewFinder.findChildView(R.id.profileAvatarImageView, rootView) as ShapeableImageView?
        val shapeableImageView = view21 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.profileAvatarImageView))
        )
        // Both profileContentToolbar and profileNoContentToolbar must be ProfileToolbar instances.
        // They go into the binding in that order.
        val view22 = ViewFinder.findChildView(R.id.profileContentToolbar, rootView) as ProfileToolbar?
        val profileToolbar = view22 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.profileContentToolbar))
        )
        // Required by the layout, but not kept in the binding
        ViewFinder.findChildView(R.id.profileLayout, rootView) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                rootView.resources.getResourceName(R.id.profileLayout))
            )
        val view24 = ViewFinder.findChildView(R.id.profileNoContentToolbar, rootView) as ProfileToolbar?
        val profileToolbar1 = view24 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.profileNoContentToolbar))
        )
        val view25 = ViewFinder.findChildView(R.id.recyclerPersonButtons, rootView) as RecyclerView?
        val recyclerView = view25 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.recyclerPersonButtons))
        )
        val view26 = ViewFinder.findChildView(R.id.refreshLayout, rootView) as SwipeToRefreshLayout?
        val swipeToRefreshLayout = view26 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.refreshLayout))
        )
        // As with the badge, shimmerAvatar is null-checked before its cast. None of its children
        // are looked up; the frame alone is wrapped in FrameContainerBinding.
        val view27 = ViewFinder.findChildView(R.id.shimmerAvatar, rootView)
        val frameLayout1 = (view27 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.shimmerAvatar))
        )) as FrameLayout
        val frameContainer = FrameContainerBinding(frameLayout1)
        val view28 = ViewFinder.findChildView(R.id.snowFallAnimationView, rootView) as LottieAnimationView?
        val lottieAnimationView1 = view28 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.snowFallAnimationView))
        )
        val view29 = ViewFinder.findChildView(R.id.vaccinatedImageView, rootView) as ShapeableImageView?
        val shapeableImageView1 = view29 ?: throw NullPointerException("Missing required view with ID: ".plus(
            rootView.resources.getResourceName(R.id.vaccinatedImageView))
        )
        // touchConstraintLayout is passed twice, first as the binding root and again between
        // fullNameTextView and loadingLayout. The other arguments follow alphabetical ID order,
        // and since they are positional, that order must match the FragmentProfileBinding
        // constructor.
        return FragmentProfileBinding(touchConstraintLayout, cardText, bottomSheetNews,
            textView2, touchConstraintLayout,
            frameLayout, lottieAnimationView,
            textView3, shapeableImageView,
            profileToolbar,
            profileToolbar1, recyclerView,
            swipeToRefreshLayout, frameContainer,
            lottieAnimationView1,
            shapeableImageView1)
    }
}
