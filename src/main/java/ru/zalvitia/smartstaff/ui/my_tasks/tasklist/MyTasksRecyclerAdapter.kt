/*
 * Binds a mixed list of date headers and tasks to a RecyclerView. getItemViewType picks a view
 * type from each item's subtype, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item at that position and passes it to the holder's bind. The list is
 * held in one field that setTasks replaces wholesale before a full refresh. Content rows load the
 * employee avatar asynchronously, fill the status and type views, and report clicks through the
 * constructor callback with the last bound task.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.tasklist

import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import java.util.Date
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.HolidayModel
import ru.zalvitia.smartstaff.ui.my_tasks.models.TaskPresentationModel
import ru.zalvitia.smartstaff.utils.context
import ru.zalvitia.smartstaff.utils.extensions.clicks
import ru.zalvitia.smartstaff.utils.extensions.dp
import ru.zalvitia.smartstaff.utils.extensions.invisible
import ru.zalvitia.smartstaff.utils.extensions.toFormattedString
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.imageLoader

/**
 * The click callback defaults to a no-op, so an adapter built without one still has clickable rows
 * that do nothing.
 */
class MyTasksRecyclerAdapter(
        private val onItemClick: (TaskPresentationModel.Task) -> Unit = {}
): RecyclerView.Adapter<MyTasksRecyclerAdapter.TasksViewHolder>() {

    // Starts empty so getItemCount is zero until setTasks runs; adapter positions index straight
    // into this list.
    private var tasks: List<TaskPresentationModel> = emptyList()

    // Both holder kinds subclass this so onBindViewHolder can dispatch on the concrete type;
    // containerView is the root the view lookups below search from.
    abstract class TasksViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        class DateHeaderViewHolder(private val view: View) : TasksViewHolder(view) {
            fun bind(dateHeader: TaskPresentationModel.DateHeader) {
                view.dateTextView.text = getDateTitle(dateHeader.date)
            }

            /**
             * Today's date shows a fixed string resource; any other date goes through
             * toFormattedString.
             */
            private fun getDateTitle(date: Date): String {
                return if (DateUtils.isToday(date.time)) {
                    containerView.resources.getString(R.string.my_tasks_adapter_today)
                } else {
                    date.toFormattedString()
                }
            }
        }

        class ContentViewHolder(
                view: View,
                onItemClick: (TaskPresentationModel.Task) -> Unit
        ) : TasksViewHolder(view) {
            /**
             * Holds the last bound task so the single click listener set in init reports whichever
             * task the recycled row currently shows.
             */
            var task: TaskPresentationModel.Task? = null

            init {
                view.clicks {
                    // bind must run before a click can arrive, since a null task throws here.
                    onItemClick(task!!)
                }
            }

            /**
             * Status is matched by exact string: the first value gets the done badge, the next two
             * get the cancel badge, and any other value, including an unexpected spelling, falls
             * back to the in-progress badge.
             */
            @DrawableRes
            private fun getVacationStatusImageRes(status: String) = when(status){
                "Согласовано" -> R.drawable.ic_badge_done_active
                "Отклонено", "Отозвано" -> R.drawable.ic_badge_cancel_active
                else -> R.drawable.ic_badge_in_progress_active
            }

            // Every status currently shares the same badge background
            @ColorRes
            private fun getVacationBackgroundColorRes(status: String) = when(status){
                "Согласовано" -> R.color.black_percent_5
                "Отклонено", "Отозвано" -> R.color.black_percent_5
                else -> R.color.black_percent_5
            }

            fun bind(task: TaskPresentationModel.Task) {
                this.task = task
                val avatarImageView = containerView.avatarImageView
                // The default avatar serves as placeholder while loading and as the error image on
                // failure, so a recycled row shows the default rather than the previous row's
                // photo while the new one loads.
                val avatarRequest = ImageRequest.Builder(avatarImageView.context)
                        .data(task.employeePhotoUrl)
                        .target(avatarImageView)
                        .error(task.defaultAvatarResId)
                        .placeholder(task.defaultAvatarResId)
                        .build()
                // Enqueueing is asynchronous; bind returns before the image arrives.
                imageLoader.enqueue(avatarRequest)
                containerView.taskDetailsTextView.text = task.getDetails(containerView.resources)
                containerView.taskTypeBadge.findViewById<TextView>(R.id.textView).text = task.status
                containerView.taskTypeBadge.findViewById<ImageView>(R.id.iconImageView)
                        .setImageResource(getVacationStatusImageRes(task.status))
                containerView.taskTypeBadge.apply {
                    // A new rounded drawable is built on every bind, with the corner radius taken
                    // from 20.dp and the status colour resolved against the row's context.
                    background = GradientDrawable().apply {
                        cornerRadius = 20.dp.toFloat()
                        setColor(ContextCompat.getColor(containerView.context, getVacationBackgroundColorRes(task.status)))
                    }
                }
                // Only the holiday-approval type gets the holidays title and icon; every other
                // type value shows the generic tasks title and icon.
                listOf(containerView.taskTypeTextView).forEach {
                    it.text = context().getText(getStatusTitle(task.type))
                }

                listOf(containerView.taskTypeImageView).forEach {
                    it.setBackgroundResource(getStatusImage(task.type))
                }

                // The status badge is hidden while the holiday request is still in process
                when(task.status){
                    in HolidayModel.HOLIDAY_IN_PROCESS_FILTER -> containerView.taskTypeBadge.invisible()
                    else -> containerView.taskTypeBadge.visible()
                }
            }
            @DrawableRes
            private fun getStatusImage(type: Int) = if (type == TaskPresentationModel.TYPE_HOLIDAY_FOR_APPROVING) R.drawable.ic_holiday_inactive else R.drawable.ic_my_tasks

            @StringRes
            private fun getStatusTitle(type: Int) = if(type == TaskPresentationModel.TYPE_HOLIDAY_FOR_APPROVING) R.string.my_task_list_holidays else R.string.my_task_list_tasks

        }
    }

    companion object {
        private const val VIEW_TYPE_CONTENT = 1
        private const val VIEW_TYPE_DATE_HEADER = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasksViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Unknown view types fail with IllegalStateException; getItemViewType only returns the
            // two constants.
            VIEW_TYPE_DATE_HEADER -> TasksViewHolder.DateHeaderViewHolder(inflater.inflate(R.layout.item_task_date_header, parent, false))
            VIEW_TYPE_CONTENT -> TasksViewHolder.ContentViewHolder(
                    inflater.inflate(R.layout.item_task_content, parent, false),
                    onItemClick
            )
            else -> error("No ViewHolder for viewType '$viewType'")
        }
    }

    override fun getItemCount() = tasks.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so adding a TaskPresentationModel subtype requires a new
        // view type here.
        return when (tasks[position]) {
            is TaskPresentationModel.DateHeader -> VIEW_TYPE_DATE_HEADER
            is TaskPresentationModel.Task -> VIEW_TYPE_CONTENT
        }
    }

    fun setTasks(tasks: List<TaskPresentationModel>) {
        // The list reference is stored as given and every row is rebound.
        this.tasks = tasks
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TasksViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen the holder from the same position; if
        // the list changed without setTasks, a cast can throw ClassCastException.
        when (holder) {
            is TasksViewHolder.DateHeaderViewHolder -> {
                val dateHeader = tasks[position] as TaskPresentationModel.DateHeader
                holder.bind(dateHeader)
            }
            is TasksViewHolder.ContentViewHolder -> {
                val task = tasks[position] as TaskPresentationModel.Task
                holder.bind(task)
            }
        }
    }
}

// Views of item_task_content and item_task_date_header, looked up by id (formerly kotlinx.android.synthetic accessors).
private val android.view.View.taskTypeBadge: android.view.View get() = findViewById(R.id.taskTypeBadge)
/**
 * Each property runs findViewById on every access, so bind repeats these lookups for every row it
 * binds.
 */
private val android.view.View.taskTypeTextView: android.widget.TextView get() = findViewById(R.id.taskTypeTextView)
private val android.view.View.taskTypeImageView: android.view.View get() = findViewById(R.id.taskTypeImageView)
private val android.view.View.taskDetailsTextView: android.widget.TextView get() = findViewById(R.id.taskDetailsTextView)
private val android.view.View.avatarImageView: android.widget.ImageView get() = findViewById(R.id.avatarImageView)
private val android.view.View.dateTextView: android.widget.TextView get() = findViewById(R.id.dateTextView)
