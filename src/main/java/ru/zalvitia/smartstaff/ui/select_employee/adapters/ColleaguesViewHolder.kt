/*
 * Binds one StaffItem into a selectable employee row showing name, position, a vaccination badge,
 * the avatar and the radio state. The click listener is installed once in init and reads the item
 * last passed to bind, so a recycled holder reports whichever item it now shows. create inflates
 * the row from the parent and wires in the selection callback.
 */
package ru.zalvitia.smartstaff.ui.select_employee.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemSelectEmployeeBinding
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffItem
import ru.zalvitia.smartstaff.utils.selectImageLoader

class ColleaguesViewHolder(
    private val binding: ItemSelectEmployeeBinding,
    private val onItemSelected: (StaffItem) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    private var staff: StaffItem? = null

    init {
        itemView.setClickListenerWithFeedback {
            // A click before the first bind has no item to report and is ignored.
            val staff = staff ?: return@setClickListenerWithFeedback
            onItemSelected.invoke(staff)
        }
    }

    fun bind(staff: StaffItem) {
        this.staff = staff

        binding.nameText.text = staff.name
        binding.positionText.text = staff.position
        if (staff.isVaccinated) {
            binding.vaccinatedImageView.visible()
        } else {
            binding.vaccinatedImageView.gone()
        }
        // The same default resource serves as placeholder while loading and as fallback when the
        // load fails, so the row shows the default avatar until or unless the image arrives.
        binding.avatarImageView.load(staff.imageUrl, selectImageLoader()) {
            placeholder(staff.defaultAvatarResId)
            error(staff.defaultAvatarResId)
        }
        // The radio state comes only from the item; a click just invokes the callback without
        // toggling it, so a new selection appears only after the row is rebound with updated
        // items.
        binding.selectRadio.isChecked = staff.isSelected
    }

    companion object {

        fun create(parent: ViewGroup, onItemSelected: (StaffItem) -> Unit): ColleaguesViewHolder {
            val binding = parent.inflateBinding(ItemSelectEmployeeBinding::inflate)
            return ColleaguesViewHolder(binding, onItemSelected)
        }
    }
}
