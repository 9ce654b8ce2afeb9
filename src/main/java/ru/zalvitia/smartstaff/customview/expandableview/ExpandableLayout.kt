/*
 * Keeps a first child always shown and animates a second child in and out by changing the layout's
 * own height between the first child's height and the sum of both children's heights. collapse and
 * expand share one flow: pick cached or freshly measured heights, cancel any running animator,
 * then either apply the end state at once or run a 350 ms linear ValueAnimator whose update
 * listener calls applyAnimationFrame. The animating flag blocks overlapping calls unless force is
 * set, and expanded records the final state. Views with ids arrowImageView and
 * monthSalaryTextView, when present, are rotated and faded together with the height.
 */
package ru.zalvitia.smartstaff.customview.expandableview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import ru.zalvitia.smartstaff.R

class ExpandableLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = DEFAULT_FLAG
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Set after the first onMeasure pass; only that pass forces the collapsed size and hides the
     * second child.
     */
    private var measured = false
    /**
     * Filled by measureChildren. While either value is 0, collapse and expand measure again
     * instead of using the cache.
     */
    private var firstChildHeight = 0
    private var totalHeight = 0
    private var animator: ValueAnimator? = null
    var expanded = false
    /**
     * True while an animation runs; collapse and expand return early while it is set unless force
     * is passed.
     */
    private var animating = false

    private val interpolator = LinearInterpolator();
    /**
     * Both callbacks receive true for expand and false for collapse.
     */
    var onItemAnimationEnded: (expand: Boolean) -> Unit = {}
    var onItemAnimationStarted: (expand: Boolean) -> Unit = {}

    /**
     * Measures both children at the layout's current width with a height spec of 0, which is
     * UNSPECIFIED mode, so each child reports its natural height. A missing child counts as -1.
     * Example: heights 80 and 200 give (80, 280), and these are also cached.
     */
    private fun measureChildren(): Pair<Int, Int> {
        val firstChild = getChildAt(0)
        val secondChild = getChildAt(1)
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        firstChild?.measure(widthMeasureSpec, 0)
        secondChild?.measure(widthMeasureSpec, 0)
        val firstHeight = firstChild?.measuredHeight ?: -1
        val secondChildHeight = secondChild?.measuredHeight ?: -1
        firstChildHeight = firstHeight
        totalHeight = firstHeight + secondChildHeight
        return firstHeight to totalHeight
    }

    fun collapse(
        instant: Boolean,
        useCachedHeights: Boolean = true,
        force: Boolean = false,
    ) {
        // With force, a call may interrupt a running animation; the cancel below then snaps that
        // animation to its own end state first.
        if (!force && animating) return
        val (collapsedH, expandedH) = if (useCachedHeights &&
            firstChildHeight != 0 &&
            totalHeight != 0
        ) {
            firstChildHeight to totalHeight
        } else {
            measureChildren()
        }
        // Without a second child the call returns before touching any state or the running
        // animator.
        val contentView = getChildAt(1) ?: return
        val arrowView = findViewById<View?>(R.id.arrowImageView)
        val monthSalaryView = findViewById<TextView?>(R.id.monthSalaryTextView)
        // If the previous animator is still running, cancelling it fires its cancel listener,
        // which applies its final frame and clears animating before this call changes anything.
        animator?.cancel()
        if (instant) {
            animating = true
            expanded = false
            layoutParams.height = collapsedH
            arrowView?.rotation = 0f
            monthSalaryView?.alpha = 1f
            contentView.visibility = View.GONE
            animating = false
        } else {
            animating = true
            // Built to run from 0 to 1 but started with reverse(), so frames go from fraction 1
            // (expanded) down to 0 (collapsed) over 350 ms with a linear interpolator.
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                this.interpolator = this@ExpandableLayout.interpolator
                duration = 350L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) = Unit
                    override fun onAnimationEnd(p0: Animator) = Unit
                    override fun onAnimationCancel(p0: Animator) = Unit
                    override fun onAnimationStart(p0: Animator) {
                        onItemAnimationStarted.invoke(false)
                        animating = true
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) = Unit
                    override fun onAnimationRepeat(p0: Animator) = Unit
                    // Also runs after a cancel, because ValueAnimator reports cancel to every
                    // listener and then end, so onItemAnimationEnded(false) fires in both cases.
                    override fun onAnimationEnd(p0: Animator) {
                        contentView.visibility = View.GONE
                        onItemAnimationEnded.invoke(false)
                        expanded = false
                        animating = false
                    }

                    override fun onAnimationCancel(p0: Animator) = Unit
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) = Unit
                    override fun onAnimationRepeat(p0: Animator) = Unit
                    override fun onAnimationEnd(p0: Animator) = Unit
                    override fun onAnimationCancel(p0: Animator) {
                        // Snaps to the fully collapsed frame so a cancelled collapse leaves no
                        // partial height, scale, alpha or rotation.
                        applyAnimationFrame(
                            contentView, monthSalaryView, arrowView,
                            collapsedH to expandedH, 0f
                        )
                        contentView.visibility = View.GONE
                        expanded = false
                        animating = false
                    }
                })
                addUpdateListener(
                    CollapseUpdateListener(
                        this@ExpandableLayout,
                        contentView,
                        monthSalaryView,
                        arrowView,
                        collapsedH to expandedH
                    )
                )
            }
            animator?.reverse()
        }
    }

    fun expand(
        instant: Boolean,
        useCachedHeights: Boolean = true,
        force: Boolean = false,
    ) {
        if (!force && animating) return
        val (collapsedH, expandedH) = if (useCachedHeights &&
            firstChildHeight != 0 &&
            totalHeight != 0
        ) {
            firstChildHeight to totalHeight
        } else {
            measureChildren()
        }
        val contentView = getChildAt(1) ?: return
        val arrowView = findViewById<View?>(R.id.arrowImageView)
        val monthSalaryView = findViewById<TextView?>(R.id.monthSalaryTextView)
        animator?.cancel()
        if (instant) {
            animating = true
            expanded = true
            layoutParams.height = expandedH
            contentView.visibility = View.VISIBLE
            arrowView?.rotation = 180f
            monthSalaryView?.alpha = 0f
            animating = false
        } else {
            animating = true
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                this.interpolator = this@ExpandableLayout.interpolator
                duration = 350L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) = Unit
                    override fun onAnimationCancel(p0: Animator) = Unit
                    override fun onAnimationEnd(p0: Animator) = Unit
                    override fun onAnimationStart(p0: Animator) {
                        // The content is made visible as soon as the animation starts, so it shows
                        // while the height grows.
                        contentView.visibility = View.VISIBLE
                        animating = true
                        onItemAnimationStarted.invoke(true)
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) = Unit
                    override fun onAnimationRepeat(p0: Animator) = Unit
                    override fun onAnimationCancel(p0: Animator) = Unit

                    override fun onAnimationEnd(p0: Animator) {
                        onItemAnimationEnded.invoke(true)
                        expanded = true
                        animating = false
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) = Unit
                    override fun onAnimationRepeat(p0: Animator) = Unit
                    override fun onAnimationEnd(p0: Animator) = Unit
                    override fun onAnimationCancel(p0: Animator) {
                        // Snaps to the fully expanded frame, fraction 1, when an expand is
                        // cancelled.
                        applyAnimationFrame(
                            contentView,
                            monthSalaryView,
                            arrowView,
                            collapsedH to expandedH,
                            1f
                        )
                        expanded = true
                        animating = false
                    }
                })
                addUpdateListener(
                    ExpandUpdateListener(
                        this@ExpandableLayout,
                        contentView,
                        monthSalaryView,
                        arrowView,
                        collapsedH to expandedH
                    )
                )
            }
            animator?.start()
        }
    }

    /**
     * Shared by both update listeners and both cancel handlers. Height is interpolated linearly
     * between the pair: with (80, 280) and fraction 0.25 it becomes 80 + 200 * 0.25 = 130. The
     * content scales from 0.95 at fraction 0 to 1.0 at 1, the month salary text fades out as the
     * fraction rises, and the arrow turns from 0 to 180 degrees.
     */
    fun applyAnimationFrame(
        contentView: View,
        monthSalaryView: TextView?,
        arrowView: View?,
        heights: Pair<Int, Int>,
        fraction: Float
    ) {
        val (collapsedH, expandedH) = heights
        layoutParams?.height = (collapsedH + (expandedH - collapsedH) * fraction).toInt()
        val cornerScale = 0.95f + fraction * 0.05f
        contentView.scaleX = cornerScale
        contentView.scaleY = cornerScale
        monthSalaryView?.alpha = 1f - fraction
        arrowView?.rotation = 180f * fraction
        // Needed because changing layoutParams.height alone does not start a new layout pass.
        requestLayout()
    }

    /**
     * On the first measure only, replaces the measured height with the first child's height and
     * hides the second child, so the layout starts collapsed; later passes keep LinearLayout's own
     * result.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!measured) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val firstChild = getChildAt(0)
            val secondChild = getChildAt(1)
            val first = firstChild?.measuredHeight ?: 0
            setMeasuredDimension(width, first)
            secondChild?.visibility = View.GONE
            measured = true
        }
    }

    private companion object {
        private const val DEFAULT_FLAG = 0
    }
}
