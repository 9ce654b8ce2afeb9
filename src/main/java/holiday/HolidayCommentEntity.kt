/*
 * Pairs a holiday comment's id and text with its author.
 */
package holiday

data class HolidayCommentEntity(
    val id: String,
    val text: String,
    val author: EmployeeEntity,
)
