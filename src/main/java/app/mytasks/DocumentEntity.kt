/*
 * Pairs a document id with that document's current status entity.
 */
package app.mytasks

data class DocumentEntity(
    val id: String,
    val status: StatusEntity
)
