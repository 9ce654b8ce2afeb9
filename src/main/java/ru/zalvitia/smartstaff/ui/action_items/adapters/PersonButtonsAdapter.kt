/*
 * Renders a list of person action items in a RecyclerView as one of three row kinds, chosen from
 * each item's idButton: a standard tile with an icon or network image, an expandable
 * business-calendar card, or a birthday/holiday banner. ListAdapter diffs each submitted list with
 * PersonButtonDiffCallback. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the item to that holder's bind. Every holder stores
 * the last item it was bound to. On a tap it passes its current adapter position and that item to
 * the shared onItemClick callback. The calendar holder also keeps its own expanded/collapsed flag
 * and drives width, height and fade animations from it.
 */
package ru.zalvitia.smartstaff.ui.action_items.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import animation2.BounceInterpolator
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.databinding.BannerBinding
import ru.zalvitia.smartstaff.databinding.BusinessCalendarBinding
import app.binding.ItemNumberCardBinding
import coil.request.ImageRequest
import com.mackhartley.roundedprogressbar.RoundedProgressBar
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setAnimatedClickListener
import ru.zalvitia.smartstaff.utils.selectImageLoader
import kotlin.math.ceil

/**
 * onItemClick is passed unchanged to every holder this adapter creates, so all three row kinds
 * report taps through the same function.
 */
class PersonButtonsAdapter (
    private val onItemClick: (position: Int, action: PersonButtonPresentationModel) -> Unit
): ListAdapter<PersonButtonPresentationModel, PersonButtonsAdapter.PersonButtonsViewHolder>(
    PersonButtonPresentationModel.PersonButtonDiffCallback
) {
    /**
     * View type codes only need to differ from each other, because onCreateViewHolder matches them
     * exactly and throws for any other value.
     */
    companion object {
        private const val VIEW_TYPE_STANDARD = 0
        private const val VIEW_TYPE_BUSINESS_CALENDAR = 1
        private const val VIEW_TYPE_BANNER = 3
    }

    /**
     * An id of "calendar" gives the calendar card and either banner id gives the banner. Any other
     * id, including unknown ones, falls back to the standard tile.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).idButton) {
            "calendar" -> VIEW_TYPE_BUSINESS_CALENDAR
            "bannerBirthday", "bannerHolidays" -> VIEW_TYPE_BANNER
            else -> VIEW_TYPE_STANDARD
        }
    }

    override fun onBindViewHolder(
        holderPersonButtons: PersonButtonsViewHolder,
        position: Int
    ) {
        // The sealed holder hierarchy makes this when exhaustive. Each branch rebinds the holder
        // to the item now at position, so a recycled holder replaces its stored personButton.
        when (holderPersonButtons) {
            is PersonButtonsViewHolder.StandardViewHolder -> holderPersonButtons.bind(getItem(position))
            is PersonButtonsViewHolder.BusinessCalendarViewHolder -> holderPersonButtons.bind(getItem(position))
            is PersonButtonsViewHolder.BannerViewHolder -> holderPersonButtons.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PersonButtonsViewHolder {
        // Each view type inflates its own layout into parent. A type outside the three constants
        // stops with an IllegalStateException, so a new value added in getItemViewType needs a
        // branch here too.
        return when(viewType) {
            VIEW_TYPE_STANDARD -> {
                val view = parent.inflateLayout(R.layout.item_action_standard)
                PersonButtonsViewHolder.StandardViewHolder(view, onItemClick)
            }

            VIEW_TYPE_BUSINESS_CALENDAR -> {
                val view = parent.inflateLayout(R.layout.item_action_business_calendar)
                PersonButtonsViewHolder.BusinessCalendarViewHolder(view, onItemClick)
            }

            VIEW_TYPE_BANNER -> {
                val view = parent.inflateLayout( R.layout.item_action_banner)
                PersonButtonsViewHolder.BannerViewHolder(view, onItemClick)
            }

            else -> error("No ViewHolder for viewType '$viewType'")
        }
    }

    /**
     * Base of the three holders. resources is read once from the item view; the calendar holder
     * uses it for screen density.
     */
    sealed class PersonButtonsViewHolder(
        val containerView: View
    ): RecyclerView.ViewHolder(containerView) {
        val resources: Resources = containerView.resources

        class StandardViewHolder(
            view: View,
            private val onItemClick: (position: Int, action: PersonButtonPresentationModel) -> Unit
        ): PersonButtonsViewHolder(view) {
            private val binding: ItemNumberCardBinding = ItemNumberCardBinding.bind(view)
            /**
             * Last item given to bind. It stays null until the first bind, and taps before then do
             * nothing.
             */
            private var personButton: PersonButtonPresentationModel? = null

            init {
                // The listener is set once per holder, not per bind, so it reads personButton and
                // absoluteAdapterPosition when the tap happens instead of capturing one item.
                binding.rootView.setAnimatedClickListener {
                    personButton?.let { action -> onItemClick(absoluteAdapterPosition, action) }
                }
            }

            fun bind(personButton: PersonButtonPresentationModel) {
                this.personButton = personButton

                // A nonzero drawable resource wins over imageUrl, and if neither is usable both
                // image views are hidden. Each branch sets the visibility of both views because a
                // recycled holder may still show the previous item's image.
                if (personButton.imageDrawableRes != null && personButton.imageDrawableRes != 0) {
                    binding.iconImageView.visible()
                    binding.iconImageView.setImageDrawable(
                        ContextCompat.getDrawable(binding.root.context, personButton.imageDrawableRes!!)
                    )
                    binding.networkImageView.gone()
                } else if (personButton.imageUrl != null && personButton.imageUrl.isNotEmpty()) {
                    binding.networkImageView.visible()
                    // Coil loads the URL asynchronously with the selected loader and puts the
                    // result directly into networkImageView.
                    val imageLoader = selectImageLoader()
                    val request = ImageRequest.Builder(binding.networkImageView.context)
                        .data(personButton.imageUrl)
                        .target(binding.networkImageView)
                        .build()
                    imageLoader.enqueue(request)
                    binding.iconImageView.gone()
                } else {
                    binding.iconImageView.gone()
                    binding.networkImageView.gone()
                }

                binding.standardTitleTextView.text = personButton.title
                // A subtitle of exactly "0" clears the number text, so a zero count shows nothing.
                // Any other string, such as "00" or "5", is shown unchanged.
                binding.numberTextView.text = when (personButton.subtitle) {
                    "0" -> null
                    else -> personButton.subtitle
                }
            }
        }

        class BusinessCalendarViewHolder(
            val view: View,
            private val onItemClick: (position: Int, action: PersonButtonPresentationModel) -> Unit
        ): PersonButtonsViewHolder(view) {
            private val binding: BusinessCalendarBinding = BusinessCalendarBinding.bind(view)
            private var personButton: PersonButtonPresentationModel? = null
            /**
             * Converts dp to pixels for the animation targets. For example, at a density of 2.0
             * the card animates between 200 and 660 px.
             */
            val density: Float = resources.displayMetrics.density
            /**
             * Whether the card is expanded. The root click listener flips it right after starting
             * the matching animation.
             */
            private var isExtendedCalendarState = false
            /**
             * Pixel height that the short calendar shrinks from and grows back to. init overwrites
             * it with the measured height, and the first expand reads the laid-out height if that
             * value is zero or less.
             */
            private var shortCalendarHeight = 100

            /**
             * The expand runs in sequence. First the short calendar shrinks and fades out over 300
             * ms. When that ends, if the state is still expanded, the chart appears, viewParent
             * widens from 100 dp to 330 dp over 500 ms, and the date block fades in.
             */
            private fun expandableCalendarClick(viewParent: View) {
                if (shortCalendarHeight <= 0) shortCalendarHeight = binding.shortCalendarLayout.height
                val animatorShortCalendar = ValueAnimator.ofInt(
                    shortCalendarHeight,
                    (0f * density).toInt()
                )
                animatorShortCalendar.addUpdateListener { valueAnimator ->
                    val height = valueAnimator.animatedValue as Int
                    val layoutParams = binding.shortCalendarLayout.layoutParams
                    layoutParams.height = height
                    binding.shortCalendarLayout.layoutParams = layoutParams
                }
                animatorShortCalendar.duration = 300L
                animatorShortCalendar.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The flag is checked when the animation ends because a second tap within
                        // 300 ms may already have switched the card back to collapsed.
                        if (isExtendedCalendarState) {
                            binding.calendarChart.visibility = View.VISIBLE
                            val animatorCalendar = ValueAnimator.ofInt((100f * density).toInt(), (330f * density).toInt())
                            animatorCalendar.addUpdateListener { valueAnimator ->
                                val height = valueAnimator.animatedValue as Int
                                val layoutParams = viewParent.layoutParams
                                // The animated value sets the width of the tapped view, despite
                                // the variable name height.
                                layoutParams.width = height
                                viewParent.layoutParams = layoutParams
                            }
                            animatorCalendar.duration = 500L
                            animatorCalendar.start()
                            binding.dateLaoyut.visibility = View.VISIBLE
                            binding.dateLaoyut.alpha = 0f
                            binding.dateLaoyut.animate()
                                .alpha(1f)
                                .setDuration(300)
                                .start()
                        }
                    }
                })
                animatorShortCalendar.start()
                // Alpha is reset to 1 first, so the fade always starts fully opaque even if an
                // earlier fade was cut short.
                binding.shortCalendarLayout.alpha = 1f
                binding.shortCalendarLayout.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .start()
            }

            /**
             * The collapse runs its parts at the same time. viewParent narrows from 330 dp to 100
             * dp over 500 ms with a bounce. Meanwhile, over 300 ms, the short calendar grows back
             * to shortCalendarHeight and fades in, and the date block fades out.
             */
            private fun collapseCalendarClick(viewParent: View) {
                val animatorCalendar = ValueAnimator.ofInt((330f * density).toInt(), (100f * density).toInt())
                animatorCalendar.addUpdateListener { valueAnimator ->
                    val height = valueAnimator.animatedValue as Int
                    val layoutParams = viewParent.layoutParams
                    layoutParams.width = height
                    viewParent.layoutParams = layoutParams
                }
                animatorCalendar.duration = 500L
                animatorCalendar.interpolator = BounceInterpolator()
                animatorCalendar.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Hides the chart only if no expand was requested while the 500 ms
                        // narrowing was running.
                        if (!isExtendedCalendarState) {
                            binding.calendarChart.visibility = View.GONE
                        }
                    }

                })
                animatorCalendar.start()
                val animatorShortCalendar = ValueAnimator.ofInt(
                    (0f * density).toInt(),
                    shortCalendarHeight
                )
                animatorShortCalendar.addUpdateListener { valueAnimator ->
                    val height = valueAnimator.animatedValue as Int
                    val layoutParams = binding.shortCalendarLayout.layoutParams
                    layoutParams.height = height
                    binding.shortCalendarLayout.layoutParams = layoutParams
                }
                animatorShortCalendar.duration = 300L
                animatorShortCalendar.start()
                // The view is made visible and set fully transparent first, so the fade-in starts
                // from 0 even after an expand left it faded out.
                binding.shortCalendarLayout.visibility = View.VISIBLE
                binding.shortCalendarLayout.alpha = 0f
                binding.shortCalendarLayout.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
                binding.dateLaoyut.alpha = 1f
                binding.dateLaoyut.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .start()
            }

            init {
                // This reads the measured height before this holder's layout has necessarily been
                // laid out, so it may be 0. expandableCalendarClick then falls back to the real
                // height.
                shortCalendarHeight = binding.shortCalendarLayout.measuredHeight
                // One tap both reports the item to onItemClick and toggles the card. The view
                // passed in is the tapped root, and the animations change its width.
                binding.root.setAnimatedClickListener { view ->
                    personButton?.let { action -> onItemClick(absoluteAdapterPosition, action) }
                    if (isExtendedCalendarState) {
                        collapseCalendarClick(view)
                        isExtendedCalendarState = false
                    } else {
                        expandableCalendarClick(view)
                        isExtendedCalendarState = true
                    }
                }
            }
            /**
             * Sets corner radii and fill percentage on a day bar. Values 24 and 16 get radii 12,
             * 7, 7, 12. The 0.0 branch and the default branch do the same thing: radius 12 on
             * every corner and the hours themselves as the percentage.
             */
            private fun setProgressParams(progressView: RoundedProgressBar, workTimeHours: Double) {
                when (workTimeHours) {
                    24.0 -> {
                        progressView.setCornerRadius(12f, 7f, 7f, 12f)
                        progressView.setProgressPercentage(workTimeHours, true)
                    }
                    16.0 -> {
                        progressView.setCornerRadius(12f, 7f, 7f, 12f)
                        progressView.setProgressPercentage(workTimeHours, true)
                    }
                    8.0 -> { // 8 часов отображаются как 12
                        progressView.setCornerRadius(12f, 12f, 12f, 12f)
                        progressView.setProgressPercentage(12.0, true)
                    }
                    0.0 -> {
                        progressView.setCornerRadius(12f, 12f, 12f, 12f)
                        progressView.setProgressPercentage(workTimeHours, true)
                    }
                    else -> {
                        progressView.setCornerRadius(12f, 12f, 12f, 12f)
                        progressView.setProgressPercentage(workTimeHours, true)
                    }
                }
            }

            fun bind(personButton: PersonButtonPresentationModel) {
                // Without a business calendar nothing else is bound.
                this.personButton = personButton
                // A null businessCalendar leaves the previous chart, dates and bars in place on a
                // recycled holder.
                val calendar = personButton.businessCalendar ?: return

                // The busy hours map goes to the chart, which is visible only while the card is
                // expanded.
                binding.calendarChart.setBusyHoursMap(calendar.busyHoursMap)
                val calendarWeek = calendar.dateCurrentWeek
                // A null dateCurrentWeek clears both the month text and the date range text.
                binding.tvMonth.text = calendarWeek?.monthString
                binding.tvDate.text = calendarWeek?.let { "${it.dateStart} - ${it.dateEnd}" }
                // Each workload is rounded up before it is matched in setProgressParams. For
                // example, 7.2 becomes 8.0 and takes the 8-hour branch, while 16.5 becomes 17.0
                // and falls to the default branch.
                setProgressParams(binding.mondayProgressBar, ceil(calendar.mondayWorkload).toDouble())
                setProgressParams(binding.tuesdayProgressBar, ceil(calendar.tuesdayWorkload).toDouble())
                setProgressParams(binding.wednesdayProgressBar, ceil(calendar.wednesdayWorkload).toDouble())
                setProgressParams(binding.thursdayProgressBar, ceil(calendar.thursdayWorkload).toDouble())
                setProgressParams(binding.fridayProgressBar, ceil(calendar.fridayWorkload).toDouble())
            }
        }

        class BannerViewHolder(
            val view: View,
            private val onItemClick: (position: Int, action: PersonButtonPresentationModel) -> Unit
        ): PersonButtonsViewHolder(view) {

            private val binding: BannerBinding = BannerBinding.bind(view)
            private var personButton: PersonButtonPresentationModel? = null

            init {
                binding.root.setAnimatedClickListener {
                    personButton?.let { action -> onItemClick(absoluteAdapterPosition, action) }
                }
            }

            /**
             * Title and subtitle go straight into the two text views. The logo always comes from
             * imageDrawableRes, and unlike the standard tile there is no image URL path.
             */
            fun bind(personButton: PersonButtonPresentationModel) {
                this.personButton = personButton
                binding.tvTitle.text = personButton.title
                binding.tvDate.text = personButton.subtitle
                binding.ivLogo.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, personButton.imageDrawableRes!!)
                )
            }
        }
    }
}
