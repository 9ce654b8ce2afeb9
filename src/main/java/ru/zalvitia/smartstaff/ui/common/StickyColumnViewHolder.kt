/*
 * Shows one staff member as a row in a Gantt chart's sticky column, with their name, position and
 * avatar, and repeats the avatar on an optional minimized view. The click listener is attached
 * once in init. It reads whichever staff the latest bind stored, so a recycled holder reports the
 * staff it currently shows. Each bind picks a default avatar drawable from the full name. It loads
 * that drawable directly when there is no image URL, and otherwise uses it as the placeholder and
 * error image for the URL.
 */
package ru.zalvitia.smartstaff.ui.common

import android.view.View

import ru.zalvitia.smartstaff.databinding.ItemGanttStickyColumnBinding
import ru.zalvitia.smartstaff.databinding.ItemGanttStickyColumnMinimizedBinding

import coil.load

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.customview.icganttchart.GanttChart
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader

class StickyColumnViewHolder(
    private val binding: ItemGanttStickyColumnBinding,
    minimizedView: View,
    private val onStaffClickListener: (Staff) -> Unit
) : GanttChart.StickyColumnViewHolder(binding.root, minimizedView) {
    /**
     * Stays null until the first bind and is replaced on every later bind.
     */
    private var staff: Staff? = null

    init {
        binding.root.setClickListenerWithFeedback {
            // Clicks that come before any bind are ignored.
            val currentStaff = staff ?: return@setClickListenerWithFeedback
            onStaffClickListener(currentStaff)
        }
    }

    fun bind(staff: Staff) {
        // The minimized binding is rebuilt on every bind, and it is null when minimizedView is
        // null, so the minimized avatar loads below are then skipped.
        val minimizedBinding = minimizedView?.let {
            ItemGanttStickyColumnMinimizedBinding.bind(it)
        }
        this.staff = staff

        // The default avatar depends only on the name, so a given name always gets the same
        // fallback drawable.
        val defaultAvatarDrawableId =
            DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(staff.employee.name)
        binding.name.text = staff.employee.name
        binding.position.text = staff.employee.position
        if (staff.employee.imageUrl == null) {
            // При отсутствии imageUrl загружается аватар по умолчанию, заменяя предыдущее изображение
            binding.avatarImageView.load(defaultAvatarDrawableId, selectImageLoader())
            minimizedBinding?.avatarImageView?.load(defaultAvatarDrawableId, selectImageLoader())
        } else {
            // The placeholder shows while the URL loads, and the error drawable replaces it if the
            // load fails.
            binding.avatarImageView.load(staff.employee.imageUrl, selectImageLoader()) {
                placeholder(defaultAvatarDrawableId)
                error(defaultAvatarDrawableId)
            }
            // Sends the same request to the minimized avatar so both views show the same image.
            minimizedBinding?.avatarImageView?.load(staff.employee.imageUrl, selectImageLoader()) {
                placeholder(defaultAvatarDrawableId)
                error(defaultAvatarDrawableId)
            }
        }
    }
}
