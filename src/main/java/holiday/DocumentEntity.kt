/*
 * Converts network document models into document entities. The nested mapper builds a list
 * presized to the input, and a missing id, url, title or size throws a NullPointerException.
 */
package holiday

import ru.zalvitia.smartstaff.data.api.model.holiday.common.DocumentNetworkModel

data class DocumentEntity(
    val id: String,
    val url: String,
    val title: String,
    val size: Long,
) {
    object DocumentMapper {
        fun mapDocuments(documents: List<DocumentNetworkModel>) = ArrayList<DocumentEntity>(documents.size).apply {
            for (document in documents) {
                add(
                    DocumentEntity(
                        id = document.id!!,
                        url = document.url!!,
                        title = document.title!!,
                        size = document.size!!
                    )
                )
            }
        }
    }
}
