package news2

/**
 * Class for an parent comment
 * @property id Parent comment id
 * @property authorName Parent comment author name
 */
data class ParentCommentEntity(val id: String, val authorName: String)
