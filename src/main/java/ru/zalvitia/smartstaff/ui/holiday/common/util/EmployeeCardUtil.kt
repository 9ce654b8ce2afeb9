package ru.zalvitia.smartstaff.ui.holiday.common.util

import androidx.core.view.isVisible
import ru.zalvitia.smartstaff.databinding.LayoutHolidayEmployeeCardBinding
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel

/** The employee card at the top of agreement and form screens; a tap opens the profile. */
internal object EmployeeCardUtil {
    fun setup(
        binding: LayoutHolidayEmployeeCardBinding,
        employee: EmployeeCardPresentationModel?,
        onEmployeeCardClick: () -> Unit,
    ) {
        // Whether a card is shown is the caller's; only a missing employee hides it.
        if (employee == null) {
            binding.root.isVisible = false
            return
        }
        binding.avatarImageView.setImage(employee.avatar)
        binding.nameTextView.text = employee.name
        binding.positionTextView.text = employee.position
        binding.positionTextView.isVisible = !employee.position.isNullOrEmpty()
        binding.root.setOnClickListener { onEmployeeCardClick() }
    }
}
