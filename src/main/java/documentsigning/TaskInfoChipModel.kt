package documentsigning

import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentSigningTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentToSignEntity

/** A document-signing task: its status and hint (the task chip), the document and the button text. */
data class TaskInfoChipModel(
    val id: String,
    val status: DocumentSigningTaskStatusEntity,
    val text: String,
    val documentToSign: DocumentToSignEntity,
    val buttonText: String,
)
