/*
 * Hosts a list screen whose header is driven by a MotionLayout transition: the constructor
 * inflates the view_workflow layout into itself and binds it, and the styled "mode" attribute
 * picks either the toolbar transitions or a plain full-size view. Setting subtitle switches
 * between the transition pairs with and without a subtitle, and title fills both title views. The
 * loading and error methods switch the toolbar transitions off and on so the header holds still
 * while those panels show. Title, subtitle and transition progress go through SavedState on save
 * and restore.
 */
package ru.zalvitia.smartstaff.ui.calculator.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.use
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.CollapsingMotionBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboardOnScroll
import ru.zalvitia.smartstaff.core.utils.extensions.visible

class WorkflowView(
    context: Context,
    attrs: AttributeSet?,
) : MotionLayout(context, attrs) {

    private var _binding: CollapsingMotionBinding? = null
    /**
     * Throws IllegalStateException if read before init has bound the layout.
     */
    val binding: CollapsingMotionBinding
        get() = checkNotNull(_binding)

    var title: String = ""
        set(value) {
            field = value
            binding.titleText.text = value
            binding.title2Text.text = value
        }

    /**
     * A null subtitle selects the transition pair without the subtitle rows, and a non-null one
     * selects the pair with them.
     */
    var subtitle: String? = null
        set(value) {
            field = value
            configureToolbar(value != null)
            binding.subtitleText.text = value
            binding.subtitle2Text.text = value
        }

    /**
     * Built on first use, so the first showLoading or showError call creates it.
     */
    val errorDelegate by lazy {
        DefaultErrorViewableDelegate(binding.errorLayout, true)
    }

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_workflow,
            this,
            /* attachToRoot= */ false,
        )
        addView(view)

        _binding = CollapsingMotionBinding.bind(view)

        // The footer stays hidden until notifyFooterIsAttached is called.
        binding.layoutFooter.gone()
        // Pads the list's bottom by the footer's current height so the last items can scroll clear
        // of the footer; this runs on every footer layout pass. The padding waits for the pass to end:
        // set within the MotionLayout's measure, it left the list marked for a layout that never came,
        // and the list's later requests (a drop-down opening) stopped there.
        binding.layoutFooter.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            binding.rvContent.post { binding.rvContent.setPadding(
                binding.rvContent.paddingLeft,
                binding.rvContent.paddingTop,
                binding.rvContent.paddingRight,
                view.height,
            ) }

            // Gives the footer a 6 dp left inset only while it holds at least one child, and none
            // while it is empty; the other sides keep their padding.
            binding.layoutFooter.setPadding(
                dpToPx(if (binding.layoutFooter.children.count() > 0) 6 else 0),
                binding.layoutFooter.paddingTop,
                binding.layoutFooter.paddingRight,
                binding.layoutFooter.paddingBottom,
            )
        }
        // A mode other than 0 or 1 matches neither branch, so no transition is set up here.
        context.obtainStyledAttributes(attrs, R.styleable.WorkflowView).use {
            // mode: 0 - with toolbar, 1 - plain view
            when(it.getInt(0, 0)) {
                0 -> enableToolbar(enable = true)
                1 -> configureAsView()
            }
        }
    }

    /**
     * Drops the root's top padding and makes the root and the list fill their parent, with nested
     * scrolling on for the list.
     */
    private fun configureAsView() {
        enableToolbar(enable = false)

        binding.root.setPadding(
            binding.root.paddingLeft,
            0,
            binding.root.paddingRight,
            binding.root.paddingBottom,
        )

        binding.root.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )

        binding.rvContent.isNestedScrollingEnabled = true
        binding.rvContent.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )
    }

    private fun configureToolbar(hasSubtitle: Boolean) {
        if (hasSubtitle) {
            binding.root.setTransition(R.id.workflow_start, R.id.workflow_end)
        } else {
            binding.root.setTransition(R.id.workflow_start_withoutSubtitle, R.id.workflow_end_without_subtitle)
        }
    }

    fun hideKeyboardWhenContentIsScrolling(fragment: Fragment) = fragment.hideKeyboardOnScroll(binding.rvContent)

    fun setNavigationOnClickListener(navigationOnClickListener: () -> Unit) {
        binding.closeButton.setOnClickListener {
            navigationOnClickListener()
        }
    }

    /**
     * The subtitle is applied only when the saved one is non-null, so a saved null leaves the
     * current subtitle and transition as they are. The progress is set last, so it applies to the
     * transition that the subtitle setter just picked.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
        } else {
            super.onRestoreInstanceState(state.superState)
            title = state.title
            val subtitle = state.subtitle
            if (subtitle != null) {
                this.subtitle = subtitle
            }
            binding.root.progress = state.progress
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.title = title
        savedState.subtitle = subtitle
        savedState.progress = binding.root.progress
        return savedState
    }

    /**
     * The parcel constructor reads the fields in the order writeToParcel writes them: title,
     * subtitle, then progress. Changing one order without the other breaks restore. A null title
     * read back becomes "".
     */
    class SavedState : View.BaseSavedState {
        var title: String = ""
        var subtitle: String? = null
        var progress: Float = 0f

        constructor(parcel: Parcel) : super(parcel) {
            title = parcel.readString() ?: ""
            subtitle = parcel.readString()
            progress = parcel.readFloat()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(title)
            out.writeString(subtitle)
            out.writeFloat(progress)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Passing true freezes both toolbar transitions while loading shows, and passing false
     * unfreezes them. In both cases any error panel is hidden.
     */
    fun showLoading(enable: Boolean) {
        disableTransitions(enable)
        errorDelegate.hideError()
        binding.loadingLayout.isVisible = enable
    }

    fun showError(error: AppError, refresh: () -> Unit) {
        // Transitions are disabled only in the completion callback, after the animation to the end
        // state, so the header stays at the end state while the error shows.
        binding.root.transitionToEnd {
            disableTransitions()
        }
        binding.loadingLayout.gone()
        errorDelegate.showError(error, refresh)
    }

    /**
     * With the toolbar off, the start and end states of the transition are the same constraint
     * set, so the header cannot move, and the layout jumps back to that state.
     */
    fun enableToolbar(enable: Boolean) {
        if (!enable) {
            binding.root.run {
                setTransition(
                    R.id.workflow_without_toolbar,
                    R.id.workflow_without_toolbar,
                )
                transitionToStart()
            }
        } else {
            configureToolbar(subtitle != null)
        }
    }

    /**
     * The name reads inverted: the default true turns both toolbar transitions off, and false
     * turns them back on.
     */
    fun disableTransitions(enable: Boolean = true) {
        binding.root.enableTransition(
            R.id.transition_motion_workflow_toolbar,
            !enable,
        )

        binding.root.enableTransition(
            R.id.transition_motion_workflow_toolbar_without_subtitle,
            !enable,
        )
    }

    fun notifyFooterIsAttached() {
        // Reveals the footer with animation. The layout listener registered in init then pads the
        // list to the footer's height.
        binding.layoutFooter.visible(animated = true)
    }

}
