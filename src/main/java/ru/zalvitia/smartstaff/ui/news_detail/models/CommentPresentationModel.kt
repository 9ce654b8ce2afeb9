package ru.zalvitia.smartstaff.ui.news_detail.models

import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.repositories.ProfileRepository

import news2.ParentCommentEntity

data class CommentPresentationModel(
    val id: String = "",
    val author: NewsAuthorPresentationModel? = null,
    val likes: CommentLikePresentationModel? = null,
    var text: String = "",
    val date: String? = null,
    var isDeleted: Boolean = false,
    val isShowRating: Boolean = true,
    val isMyComment: Boolean = false,
    var closeSwipeCandidate: Boolean = false,
    var parentComment: CommentPresentationModel? = null,
    var highlightRanges: List<IntRange> = emptyList(),
    var mentionMap: Map<String, String> = emptyMap()
) {

    /**
     * Cuts to 400 characters before collapsing whitespace runs into single spaces, so the result
     * can be shorter than 400.
     */
    fun getShortenedCommentText() = text.take(400).replace(Regex("\\s+"), " ")

    companion object {
        private fun bindParentComment(
            comment: CommentPresentationModel,
            parentComments: List<CommentPresentationModel>,
        ) {
            // Replaces the id-only placeholder with the full comment that has the same id. If no
            // comment matches, parentComment becomes null.
            comment.parentComment?.id?.let { parId ->
                comment.parentComment =
                    parentComments.find { com -> com.id == parId }
            }
        }

        private fun bindParentComments(
            comments: List<CommentPresentationModel>,
            parentComments: List<CommentPresentationModel>,
        ) {
            comments.forEach { comment -> bindParentComment(comment, parentComments) }
        }

        // Holds only the parent id, so bindParentComment can find the full comment later.
        private fun createNewParentComment(networkModel: CommentNetworkModel): CommentPresentationModel? {
            return networkModel.parentId
                ?.let { parId -> CommentPresentationModel(id = parId) }
        }

        // False when no user id is cached or the author has no id.
        private fun isMyComment(comment: CommentNetworkModel): Boolean {
            return ProfileRepository.getCachedUserId()
                ?.let { userId -> userId == comment.author?.id }
                ?: false
        }

        // Parents are looked up only within this same list. A reply whose parent is not in it ends
        // up with a null parentComment.
        fun from(networkModels: List<CommentNetworkModel>): List<CommentPresentationModel> {
            return networkModels.map { CommentPresentationModel.from(it) }
                .also { bindParentComments(it, it) }
        }

        // The parent is taken from the given list, so the caller must pass the comments already
        // loaded.
        fun from(
            networkModel: CommentNetworkModel,
            parentComments: List<CommentPresentationModel>,
        ) = CommentPresentationModel.from(networkModel = networkModel)
            .also { bindParentComment(it, parentComments) }

        fun from(networkModel: CommentNetworkModel) =
            CommentPresentationModel(
                id = networkModel.id,
                author = NewsAuthorPresentationModel.from(networkModel.author),
                likes = CommentLikePresentationModel.from(networkModel.likes),
                text = networkModel.text,
                date = networkModel.date,
                isDeleted = networkModel.deleted,
                isMyComment = isMyComment(networkModel),
                parentComment = createNewParentComment(networkModel),
            )

        fun CommentPresentationModel.toParentCommentEntity() = ParentCommentEntity(
            this.id,
            this.author?.name ?: ""
        )
    }
}
