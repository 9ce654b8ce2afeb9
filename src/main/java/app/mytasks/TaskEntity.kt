/*
 * Aggregates one task: identifiers, dates, flags, texts and nested author, type, stage, image,
 * status and document entities; only deadline and baseType are nullable.
 */
package app.mytasks

import java.util.Date

import ru.zalvitia.smartstaff.interactors.my_tasks.models.BaseTypeEntity

data class TaskEntity(
    val id: String,
    val deeplinkUrl: String,
    val date: Date,
    val number: String,

    val isDone: Boolean,

    val title: String,
    val subtitle: String,

    /** Срок выполнения. **/
    val deadline: Date?,
    val isCritical: Boolean,

    val author: AuthorEntity,
    val type: TypeEntity,
    val baseType: BaseTypeEntity?,
    /** Этап  заявки.**/
    val stage: StageEntity,
    val image: ImageEntity,

    val status: StatusEntity,
    val document: DocumentEntity
) {
    /**
     * Empty companion object, which lets extension functions be declared on TaskEntity.Companion.
     */
    companion object
}
