/*
 * Builds the display data for the task info chip from a signing task entity. The task's text is
 * passed through unchanged, and its status picks both an icon drawable and a tint color. Both
 * picks are when expressions with no else branch, so any new status value will not compile until
 * both mappings handle it.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.order_signing.model

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentSigningTaskStatusEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

import documentsigning.DocumentSigningTaskEntity

data class TaskInfoChipStatePresentationModel(
    val icon: ImageHolder,
    val iconTint: Int,
    val text: String,
) {
    companion object {
        /**
         * For example, a COMPLETED task gives a chip with ic_done_active tinted
         * statusColorFillSuccess and the task's own text.
         */
        fun from(model: DocumentSigningTaskEntity): TaskInfoChipStatePresentationModel =
            TaskInfoChipStatePresentationModel(
                icon = model.status.getIcon(),
                iconTint = model.status.getIconTint(),
                text = model.text,
            )

        private fun DocumentSigningTaskStatusEntity.getIcon(): ImageHolder =
            when (this) {
                // Not started and started share one icon and tint, so the chip does not tell them apart.
                DocumentSigningTaskStatusEntity.NOT_STARTED, DocumentSigningTaskStatusEntity.STARTED -> {
                    ImageHolder.Resource(R.drawable.ic_exclamation)
                }

                DocumentSigningTaskStatusEntity.COMPLETED -> {
                    ImageHolder.Resource(R.drawable.ic_done_active)
                }

                // An overdue task uses the cancel icon together with the notify tint from
                // getIconTint.
                DocumentSigningTaskStatusEntity.OVERDUE -> {
                    ImageHolder.Resource(R.drawable.ic_24_cancel)
                }
            }

        /**
         * Returns an R.color resource id, not a resolved color value, so the view must resolve it
         * before tinting the icon.
         */
        private fun DocumentSigningTaskStatusEntity.getIconTint(): Int =
            when (this) {
                DocumentSigningTaskStatusEntity.NOT_STARTED, DocumentSigningTaskStatusEntity.STARTED -> R.color.iconColorMain
                DocumentSigningTaskStatusEntity.COMPLETED -> R.color.statusColorFillSuccess
                DocumentSigningTaskStatusEntity.OVERDUE -> R.color.statusColorFillNotify
            }
    }
}
