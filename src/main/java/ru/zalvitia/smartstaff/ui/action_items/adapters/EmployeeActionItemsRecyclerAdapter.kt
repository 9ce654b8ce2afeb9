/*
 * Feeds a RecyclerView with action items, drawing calendar items as a row of five weekday progress
 * bars and every other item as a clickable tile with icons, a title and a number. The adapter
 * keeps the items in its own list, which updateActionItems replaces as a whole. getItemViewType
 * picks a layout for each item, onCreateViewHolder builds the matching sealed ViewHolder subtype,
 * and onBindViewHolder casts the item to the type that holder expects. The standard holder loads
 * icons through the shared image loader. The calendar holder sizes its bars after its first layout
 * pass and derives a minimum progress that later binds apply.
 */
package ru.zalvitia.smartstaff.ui.action_items.adapters

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import coil.request.ImageRequest
import coil.request.ImageResult

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar
import com.google.firebase.messaging.MessagingAnalytics

import app.core.domain.features.actions.models.ActionItem2

import kotlin.math.max

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.utils.SortedMutableList
import ru.zalvitia.smartstaff.utils.imageLoader

/**
 * Standard rows report clicks only as the item id through onItemClick; calendar rows get no click
 * handler.
 */
class EmployeeActionItemsRecyclerAdapter(
    private val onItemClick: (actionItemId: Int) -> Unit,
) : RecyclerView.Adapter<EmployeeActionItemsRecyclerAdapter.ViewHolder>() {

    /**
     * Every adapter callback reads this list by position, and only updateActionItems changes it.
     */
    private val actionItems: SortedMutableList<ActionItem2> = SortedMutableList()

    override fun getItemCount(): Int = actionItems.size

    /**
     * A CalendarActionItem maps to 1 and any other item maps to 0; onCreateViewHolder switches on
     * the same two constants.
     */
    override fun getItemViewType(position: Int): Int =
        if (actionItems[position] is ActionItem2.CalendarActionItem) {
            VIEW_TYPE_BUSINESS_CALENDAR
        } else {
            VIEW_TYPE_STANDARD
        }

    /**
     * The old contents are cleared before the new ones are added, so nothing from an earlier call
     * survives, and an empty list leaves zero rows.
     */
    fun updateActionItems(actionItems: List<ActionItem2>) {
        this.actionItems.clear()
        this.actionItems.addAll(actionItems)
        // Without a diff, every visible row is rebound from the new list.
        notifyDataSetChanged()
    }

    /**
     * The casts rely on getItemViewType, since a holder only receives positions of its own view
     * type. Every item that is not a CalendarActionItem must therefore be an ActionItemDetails, or
     * the cast throws.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder.StandardViewHolder -> {
                holder.bind(actionItems[position] as ActionItem2.ActionItemDetails)
            }
            is ViewHolder.BusinessCalendarViewHolder -> {
                holder.bind(actionItems[position] as ActionItem2.CalendarActionItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_STANDARD -> {
                val view = inflater.inflate(R.layout.item_action_standard, parent, false)
                ViewHolder.StandardViewHolder(view, onItemClick)
            }
            VIEW_TYPE_BUSINESS_CALENDAR -> {
                val view = inflater.inflate(R.layout.item_action_business_calendar, parent, false)
                ViewHolder.BusinessCalendarViewHolder(view)
            }
            else -> throw IllegalStateException("No ViewHolder for viewType '$viewType'")
        }
    }

    //region ------------------------------------ ViewHolder ------------------------------------

    sealed class ViewHolder(
        val containerView: View,
    ) : RecyclerView.ViewHolder(containerView) {

        /**
         * Read once when the holder is built and reused by every bind.
         */
        val resources: Resources = containerView.resources

        class StandardViewHolder(
            val view: View,
            private val onItemClick: (actionItemId: Int) -> Unit,
        ) : ViewHolder(view) {

            private val context: Context = view.context

            fun bind(actionItemModel: ActionItem2.ActionItemDetails) {
                // The lambda is replaced on each bind, so a recycled holder reports the id of the
                // item it currently shows.
                MessagingAnalytics.F2(itemView, false, 0L, {
                    onItemClick.invoke(actionItemModel.id)
                }, 3)

                // The main icon can come from a drawable resource or a URL, while the left icon
                // takes a resource only.
                setIcon(
                    imageView = view.findViewById(R.id.iconImageView),
                    iconResId = actionItemModel.iconResId,
                    iconUrl = actionItemModel.iconUrl,
                )
                setIcon(
                    imageView = view.findViewById(R.id.leftIconImageView),
                    iconResId = actionItemModel.leftIconResId,
                )
                // A null titleResId leaves the title empty, so a recycled row does not keep its
                // previous title.
                view.findViewById<TextView>(R.id.standardTitleTextView).text =
                    actionItemModel.titleResId?.let {
                        resources.getString(it)
                    }.orEmpty()
                view.findViewById<TextView>(R.id.numberTextView).text =
                    actionItemModel.numberText

                // This runs after setIcon, so the visibility set here for leftIconImageView
                // overrides whatever setIcon chose for it.
                if (actionItemModel.showText) {
                    showText()
                } else {
                    hideText()
                }
            }

            /**
             * A resource that resolves to a drawable wins over the URL. A non-blank URL is used
             * only when there is no such drawable. With neither, the view is hidden.
             */
            private fun setIcon(
                imageView: ImageView,
                @DrawableRes iconResId: Int?,
                iconUrl: String? = null,
            ) {
                // Holders are reused, so a tint left by an earlier URL load is cleared before a
                // resource icon is shown.
                imageView.colorFilter = null
                val iconDrawable = iconResId?.let { ContextCompat.getDrawable(context, it) }
                if (iconDrawable != null) {
                    imageView.visibility = View.VISIBLE
                    imageLoader().enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(iconDrawable)
                            .target(imageView)
                            .build()
                    )
                } else if (!iconUrl.isNullOrBlank()) {
                    imageView.visibility = View.VISIBLE
                    imageLoader().enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(iconUrl)
                            .target(imageView)
                            .placeholder(iconDrawable)
                            .listener(object : ImageRequest.Listener {
                                override fun onStart(request: ImageRequest) {}
                                override fun onCancel(request: ImageRequest) {}
                                override fun onError(request: ImageRequest, throwable: Throwable) {}
                                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                                    // The tint is applied only once a URL image has loaded
                                    // successfully; failed or cancelled loads leave the view
                                    // untinted.
                                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.image_tint_color))
                                }
                            })
                            .build()
                    )
                } else {
                    // GONE rather than INVISIBLE, so the empty icon takes no space in the row.
                    imageView.visibility = View.GONE
                }
            }

            /**
             * The number and the left icon are never shown together: each of these two methods
             * shows one and sets the other GONE.
             */
            private fun showText() {
                view.findViewById<TextView>(R.id.numberTextView).isVisible = true
                view.findViewById<ImageView>(R.id.leftIconImageView).isVisible = false
            }

            private fun hideText() {
                view.findViewById<TextView>(R.id.numberTextView).isVisible = false
                view.findViewById<ImageView>(R.id.leftIconImageView).isVisible = true
            }
        }

        class BusinessCalendarViewHolder(
            val view: View,
        ) : ViewHolder(view) {

            /**
             * Stays 0 until the posted block in init runs, so any bind before then applies no
             * minimum.
             */
            private var minValue: Float = 0f

            init {
                // The block is queued on the view's message queue, so it runs after the current
                // layout work, when measureView has a measured height to copy.
                view.findViewById<View>(R.id.measureView).post {
                    adjustAllProgressBarHeights()
                    minValue = calculateMinProgressBarValue()
                    // The minimum is re-applied to the progress already on each bar, covering any
                    // bind that ran before this block.
                    setAllProgressBarMinValues(minValue)
                }
            }

            /**
             * Ставит прогресс-барам ширину, равную высоте measureView
             */
            private fun adjustAllProgressBarHeights() {
                adjustProgressBarHeight(
                    progressBar = view.findViewById(R.id.mondayProgressBar)
                )
                adjustProgressBarHeight(
                    progressBar = view.findViewById(R.id.tuesdayProgressBar)
                )
                adjustProgressBarHeight(
                    progressBar = view.findViewById(R.id.wednesdayProgressBar)
                )
                adjustProgressBarHeight(
                    progressBar = view.findViewById(R.id.thursdayProgressBar)
                )
                adjustProgressBarHeight(
                    progressBar = view.findViewById(R.id.fridayProgressBar)
                )
            }

            /**
             * Only the width is changed; requestLayout is needed because editing layoutParams in
             * place does not trigger a new layout.
             */
            private fun adjustProgressBarHeight(progressBar: BaseRoundCornerProgressBar) {
                with(progressBar.layoutParams) {
                    width = containerView.findViewById<View>(R.id.measureView)
                        .height
                }
                progressBar.requestLayout()
            }

            /**
             * Минимальное значение прогресса в процентах.
             */
            private fun calculateMinProgressBarValue(): Float {
                val mondayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.mondayProgressBar)
                val oneProgressBarWidth = mondayProgressBar.width.toFloat()
                // The bar's height is taken as a percentage of its width. For example, a height of
                // 24 and a width of 240 give 10f.
                return (mondayProgressBar.height / oneProgressBarWidth) * 100
            }

            private fun setAllProgressBarMinValues(minValue: Float) {
                val mondayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.mondayProgressBar)
                setProgressBarMinValue(mondayProgressBar, minValue)
                val tuesdayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.tuesdayProgressBar)
                setProgressBarMinValue(tuesdayProgressBar, minValue)
                val wednesdayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.wednesdayProgressBar)
                setProgressBarMinValue(wednesdayProgressBar, minValue)
                val thursdayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.thursdayProgressBar)
                setProgressBarMinValue(thursdayProgressBar, minValue)
                val fridayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.fridayProgressBar)
                setProgressBarMinValue(fridayProgressBar, minValue)
            }

            private fun setProgressBarMinValue(
                progressBar: BaseRoundCornerProgressBar,
                minValue: Float,
            ) {
                // The bar's current progress is run through the same clamp that bind uses.
                setProgressBarValue(progressBar, progressBar.progress, minValue)
            }

            /**
             * With a minimum of 10f, a value of 3f becomes 10f, 40f stays 40f, and 0f stays 0f.
             */
            private fun setProgressBarValue(
                progressBar: BaseRoundCornerProgressBar,
                value: Float,
                minValue: Float,
            ) {
                // Zero or negative values are set as they are, so they are never raised to the
                // minimum.
                if (value <= 0f) {
                    progressBar.setProgress(value)
                    return
                }
                val calculatedValue = max(value, minValue)
                progressBar.setProgress(calculatedValue)
            }

            /**
             * The clamp uses the minValue known at this moment, which is 0 if the holder has not
             * been laid out yet.
             */
            fun bind(actionItemModel: ActionItem2.CalendarActionItem) {
                val mondayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.mondayProgressBar)
                setProgressBarValue(mondayProgressBar, actionItemModel.monday, minValue)
                val tuesdayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.tuesdayProgressBar)
                setProgressBarValue(tuesdayProgressBar, actionItemModel.tuesday, minValue)
                val wednesdayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.wednesdayProgressBar)
                setProgressBarValue(wednesdayProgressBar, actionItemModel.wednesday, minValue)
                val thursdayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.thursdayProgressBar)
                setProgressBarValue(thursdayProgressBar, actionItemModel.thursday, minValue)
                val fridayProgressBar = view.findViewById<RoundCornerProgressBar>(R.id.fridayProgressBar)
                setProgressBarValue(fridayProgressBar, actionItemModel.friday, minValue)
            }
        }
    }

    //endregion

    companion object {

        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder; any other value
         * makes onCreateViewHolder throw.
         */
        private const val VIEW_TYPE_STANDARD = 0
        private const val VIEW_TYPE_BUSINESS_CALENDAR = 1
    }
}
