/*
 * Builds list entries for the staff picker from three kinds of source models. The two public
 * single-model overloads fill only id, name, position and image. They leave chat id and email
 * empty and vaccination false. The network mapping keeps all fields but can be reached only
 * through the list overload.
 */
package ru.zalvitia.smartstaff.ui.select_employee.models

import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class StaffItem constructor(
    override val id: String,
    val chatId: String,
    val name: String,
    val position: String,
    val isVaccinated: Boolean,
    val imageUrl: String?,
    val defaultAvatarResId: Int,
    val email: String,
    var isSelected: Boolean = false
) : IStaffItem {

    companion object {
        fun from(model: EmployeeWorkflowValueObject): StaffItem {
            return StaffItem(
                id = model.id.orEmpty(),
                chatId = "",
                name = model.name.orEmpty(),
                position = model.hint.orEmpty(),
                isVaccinated = false,
                imageUrl = model.image?.url ?: "",
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(model.name),
                email = "",
            )
        }

        fun from(model: EmployeeCalculatorValueObject): StaffItem {
            return StaffItem(
                id = model.id.orEmpty(),
                chatId = "",
                name = model.name.orEmpty(),
                position = model.hint.orEmpty(),
                isVaccinated = false,
                imageUrl = model.image?.url ?: "",
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(model.name),
                email = "",
            )
        }

        private fun from(model: StaffNetworkModel): StaffItem {
            return StaffItem(
                id = model.id,
                chatId = model.chatId.orEmpty(),
                name = model.name,
                position = model.position.orEmpty(),
                isVaccinated = model.isVaccinated,
                imageUrl = model.imageUrl,
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(model.name),
                email = model.email
            )
        }

        /**
         * Keeps the order and size of the input, so an empty list gives an empty list.
         */
        fun from(models: List<StaffNetworkModel>): List<StaffItem> {
            return models.map { StaffItem.from(it) }
        }
    }
}
