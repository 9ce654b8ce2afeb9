/*
 * Holds a task author's id, display name and optional image URL.
 */
package app.mytasks

data class AuthorEntity(
    val id: String,
    val name: String,
    val imageURL: String?
)
