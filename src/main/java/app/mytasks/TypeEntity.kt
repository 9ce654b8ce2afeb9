/*
 * Names a task type by its unique id and display name.
 */
package app.mytasks

data class TypeEntity(
    /** Уникальный идентификатор. **/
    val id: String,
    val name: String
)
