/*
 * Binds a paged notification list that mixes four row kinds: notifications, date headers, a
 * loading row and an error row. getItemViewType returns a layout id for each item class, and
 * onCreateViewHolder uses that same id to build the holder, so the two when blocks must stay in
 * step. Only notification and date holders read item data; the loading and error rows are static,
 * and the error row only invokes the retry callback. Clicks reach callers through the two
 * constructor lambdas.
 */
package ru.zalvitia.smartstaff.ui.notifications.list

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.flexbox.FlexboxLayout
import java.text.SimpleDateFormat
import java.util.Locale
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingFlowRecyclerAdapter
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import app.binding.ErrorItemBinding
import ru.zalvitia.smartstaff.databinding.ItemLoadingBinding
import ru.zalvitia.smartstaff.databinding.ItemNotificationBinding
import ru.zalvitia.smartstaff.databinding.ItemNotificationDateBinding
import ru.zalvitia.smartstaff.ui.notifications.list.model.INotificationItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationDateItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationErrorItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationLoadingItem
import ru.zalvitia.smartstaff.utils.selectImageLoader

class NotificationsListAdapter(
  private val onRetryRequestPage: () -> Unit = {},
  private val onNotificationClicked: (item: NotificationItem) -> Unit = {}
) : PagingFlowRecyclerAdapter<RecyclerView.ViewHolder, INotificationItem>() {

  override fun getItemCount(): Int = items.size

  // Layout resource ids serve as view type ids. Any other INotificationItem subtype throws here,
  // before a holder is ever created.
  override fun getItemViewType(position: Int): Int = when (items[position]) {
    is NotificationItem -> R.layout.item_notification
    is NotificationLoadingItem -> R.layout.item_loading
    is NotificationErrorItem -> R.layout.item_error
    is NotificationDateItem -> R.layout.item_notification_date
    else -> throw IllegalStateException("Unknown item")
  }

  // Loading and error holders match no branch, so nothing is bound to them. The casts hold only
  // because the holder at this position was created from this same item's view type.
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is NotificationViewHolder -> holder.onBind(items[position] as NotificationItem)
      is NotificationDateViewHolder -> holder.onBind(items[position] as NotificationDateItem)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      R.layout.item_notification -> NotificationViewHolder(
        parent.inflateBinding(ItemNotificationBinding::inflate),
        onNotificationClicked
      )
      R.layout.item_notification_date -> NotificationDateViewHolder(
        parent.inflateBinding(ItemNotificationDateBinding::inflate)
      )
      R.layout.item_loading -> NotificationLoadingViewHolder(
        parent.inflateBinding(ItemLoadingBinding::inflate)
      )
      R.layout.item_error -> NotificationErrorViewHolder(
        parent.inflateBinding(ErrorItemBinding::inflate),
        onRetryRequestPage
      )
      else -> throw IllegalStateException("Unknown ViewHolder type")
    }
  }

  fun updateList(items: List<INotificationItem>) {
    dispatchUpdates(items)
  }

  class NotificationViewHolder(
    private val binding: ItemNotificationBinding,
    private val onNotificationClicked: (item: NotificationItem) -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Keeps the last bound item so the listener set once in init reports the row's current item
     * after recycling. It stays null until the first bind, so earlier clicks are ignored.
     */
    private var item: NotificationItem? = null
    /**
     * Each holder gets its own formatter, since SimpleDateFormat keeps mutable state. The pattern
     * shows 24-hour time, such as 09:05.
     */
    private val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    init {
      binding.root.setClickListenerWithFeedback { item?.let { onNotificationClicked(it) } }
    }

    fun onBind(item: NotificationItem) {
      binding.apply {
        unreadIndicator.isInvisible = item.isRead
        titleTextView.text = item.title
        timeTextView.text = timeFormatter.format(item.date)
        this@NotificationViewHolder.item = item

        notificationImageView.load(item.pictureUrl, selectImageLoader()) {
          placeholder(item.getPlaceholderRes())
          error(item.getPlaceholderRes())
        }

        // Recycled rows still hold the previous item's chips and text, so both are cleared before
        // rebuilding.
        detailsFlexboxLayout.removeAllViews()
        detailsTextView.text = null
        // The first detail goes to the text view, the rest become chips separated by spacers
        item.details.forEachIndexed { index, detail ->
          when (index) {
            0 -> binding.detailsTextView.text = detail
            else -> {
              // A 4 dp spacer goes before every chip except the first. For details [a, b, c], a
              // goes to the text view and the flexbox gets chip b, a spacer, then chip c.
              if (index > 1) {
                detailsFlexboxLayout.addView(View(detailsFlexboxLayout.context).apply {
                  layoutParams = FlexboxLayout.LayoutParams(4.dpToPx(), 4.dpToPx())
                })
              }
              // The parent is passed only to resolve layout params; attachToRoot is false because
              // the view is added explicitly below.
              val view = LayoutInflater.from(detailsFlexboxLayout.context).inflate(
                R.layout.notification_details_chip, detailsFlexboxLayout, false
              ) as CheckBox
              detailsFlexboxLayout.addView(view.apply { text = detail })
            }
          }
        }
      }
    }
  }

  class NotificationDateViewHolder(
    private val binding: ItemNotificationDateBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The pattern gives the day and the full month name in the device locale, for example 05 March
     * in English.
     */
    private val dateFormatter = SimpleDateFormat(
      "dd MMMM", Locale.getDefault()
    )

    fun onBind(item: NotificationDateItem) {
      binding.dateTextView.text = binding.root.context.resources.run {
        when {
          DateUtils.isToday(item.date.time) -> getString(R.string.common_today)
          // Shifting the date forward one day and testing for today detects yesterday. For
          // example, 23:00 yesterday plus 24 hours is 23:00 today.
          DateUtils.isToday(item.date.time + DateUtils.DAY_IN_MILLIS) ->
            getString(R.string.notifications_list_yesterday)
          else -> dateFormatter.format(item.date)
        }
      }
    }
  }

  // Has no data to bind, so it keeps no reference to the binding.
  class NotificationLoadingViewHolder(
    binding: ItemLoadingBinding
  ) : RecyclerView.ViewHolder(binding.root)

  class NotificationErrorViewHolder(
    private val binding: ErrorItemBinding,
    onRetryRequestPage: () -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {

    init {
      // The listener is attached once, at creation, and sends no item data, since the row only
      // asks for the page to be requested again.
      binding.retryButton.setClickListenerWithFeedback { onRetryRequestPage() }
    }
  }
}
