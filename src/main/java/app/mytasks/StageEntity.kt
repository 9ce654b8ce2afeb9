/*
 * Identifies a task stage by id and name, used by TaskEntity.
 */
package app.mytasks

data class StageEntity(
    val id: String,
    val name: String
)
