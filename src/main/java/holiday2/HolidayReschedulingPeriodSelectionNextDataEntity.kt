/*
 * Converts the network response for the next step of holiday rescheduling period selection into an
 * entity with non-null fields: the new holiday id, a document to sign, and the button, subtitle
 * and title texts.
 */
package holiday2

import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection.HolidayReschedulingPeriodSelectionNextDataNetworkModel
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentToSignEntity

data class HolidayReschedulingPeriodSelectionNextDataEntity(
    val newHolidayId: String,
    val documentToSign: DocumentToSignEntity,
    val textButton: String,
    val subtitle: String,
    val title: String,
) {
    companion object {

        /**
         * Every field it reads, including the nested document's url, title and id, is asserted
         * non-null, so any missing value throws NullPointerException instead of producing a
         * partial entity.
         */
        fun fromNetworkModel(model: HolidayReschedulingPeriodSelectionNextDataNetworkModel): HolidayReschedulingPeriodSelectionNextDataEntity {
            val newHolidayId = model.newHolidayId!!
            val documentToSign = model.documentToSign!!
            return HolidayReschedulingPeriodSelectionNextDataEntity(
                newHolidayId = newHolidayId,
                documentToSign = DocumentToSignEntity(
                    url = documentToSign.url!!,
                    title = documentToSign.title!!,
                    id = documentToSign.id!!
                ),
                textButton = model.textButton!!,
                subtitle = model.subtitle!!,
                title = model.title!!
            )
        }
    }
}
