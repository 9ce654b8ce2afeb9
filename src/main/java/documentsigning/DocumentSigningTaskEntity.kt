package documentsigning

import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentSigningTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentToSignEntity

/**
 * A document signing task: its status with the hint shown in the status chip, the document to sign
 * and the caption of the sign button.
 */
data class DocumentSigningTaskEntity(
    val id: String,
    val status: DocumentSigningTaskStatusEntity,
    val text: String,
    val documentToSign: DocumentToSignEntity,
    val textButton: String,
)
