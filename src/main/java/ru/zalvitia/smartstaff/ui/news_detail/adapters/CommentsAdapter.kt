/*
 * Binds each comment row once per reuse and wires its listeners once per holder, so every click
 * reads the comment last bound to that holder. Long press opens the row's action bar and reports
 * OPENED; picking an action closes it, reports CLOSED and then passes the action on. Rows are
 * diffed by id, and a row is rebound only when its whole model differs.
 */
package ru.zalvitia.smartstaff.ui.news_detail.adapters

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemCommentBinding
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentRating

/**
 * News comments: author, date, text, the reply it answers and its rating. A long press opens the
 * comment's actions (swiped open), the author's name and a mention in the text open the colleague.
 */
class CommentsAdapter(
    private val onAuthorClick: (CommentPresentationModel) -> Unit,
    private val onMentionClick: (id: String) -> Unit,
    private val onRateClick: (position: Int, CommentPresentationModel, CommentRating) -> Unit,
    private val onSwipe: (CommentPresentationModel, SwipeState) -> Unit,
    private val onAction: (View, CommentPresentationModel, CommentAction) -> Unit,
) : ListAdapter<CommentPresentationModel, CommentsAdapter.CommentViewHolder>(DIFF) {

    /**
     * A fresh holder per call; RecyclerView reuses holders across positions, so the holder keeps
     * no per-comment state except model.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CommentViewHolder(ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) = holder.bind(getItem(position))

    /**
     * Listeners are set once here, not in bind, so each click must go through model to reach the
     * comment currently shown.
     */
    inner class CommentViewHolder(private val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {
        // Null until the first bind; every listener skips its callback while it is null.
        private var model: CommentPresentationModel? = null

        init {
            binding.authorTextView.setOnClickListener { model?.let(onAuthorClick) }
            binding.likeTextView.setOnClickListener { rate(CommentRating.LIKE) }
            binding.dislikeTextView.setOnClickListener { rate(CommentRating.DISLIKE) }
            // Returning true consumes the long press, so no plain click follows it on the root.
            binding.root.setOnLongClickListener {
                model?.let { onSwipe(it, SwipeState.OPENED) }
                binding.actionsLayout.isVisible = true
                true
            }
            binding.replyButton.setOnClickListener { act(it, CommentAction.REPLY) }
            binding.reportButton.setOnClickListener { act(it, CommentAction.REPORT) }
            binding.deleteButton.setOnClickListener { act(it, CommentAction.DELETE) }
        }

        private fun rate(rating: CommentRating) {
            // The position is read at click time, not at bind time, so it follows moves made since
            // the row was bound.
            model?.let { onRateClick(bindingAdapterPosition, it, rating) }
        }

        private fun act(view: View, action: CommentAction) {
            // Order matters: the bar is hidden and CLOSED reported before the action runs, so the
            // row's swipe state is already closed when the action's callback starts.
            model?.let {
                binding.actionsLayout.isVisible = false
                onSwipe(it, SwipeState.CLOSED)
                onAction(view, it, action)
            }
        }

        fun bind(comment: CommentPresentationModel) {
            model = comment
            binding.authorTextView.text = comment.author?.name.orEmpty()
            binding.dateTextView.text = comment.date.orEmpty()
            binding.textTextView.text = mentionLinks(comment)
            // A link movement method is set only when there are mentions; otherwise it is reset to
            // null, so a reused row drops the link handling of its previous comment.
            binding.textTextView.movementMethod = LinkMovementMethod.getInstance().takeIf { comment.highlightRanges.isNotEmpty() }
            binding.parentTextView.isVisible = comment.parentComment != null
            binding.parentTextView.text = comment.parentComment?.let { "${it.author?.name.orEmpty()}: ${it.text}" }
            // Deleted comments never show a rating, even when isShowRating is set.
            binding.ratingLayout.isVisible = comment.isShowRating && !comment.isDeleted
            // Missing likes show as counts of zero, for example "+0" and "-0".
            binding.likeTextView.text = "+${comment.likes?.likes ?: 0}"
            binding.dislikeTextView.text = "-${comment.likes?.dislikes ?: 0}"
            // Every bind closes the action bar, because a reused holder may still show the bar
            // opened on its previous comment.
            binding.actionsLayout.isVisible = false
            // Exactly one of delete and report is visible: delete on the user's own comment,
            // report on anyone else's.
            binding.deleteButton.isVisible = comment.isMyComment
            binding.reportButton.isVisible = !comment.isMyComment
        }
    }

    /** Each mention ("@login" at a highlight range, its end exclusive) opens the colleague of its id. */
    private fun mentionLinks(comment: CommentPresentationModel) = SpannableString(comment.text).apply {
        // With no highlight ranges the text stays a plain spannable with no links.
        comment.highlightRanges.forEach { range ->
            val login = comment.text.substring(range.first + 1, range.last)
            // The login is matched against the values of mentionMap; a login with no entry gets no
            // link and the loop moves on to the next range.
            val id = comment.mentionMap.entries.firstOrNull { it.value == login }?.key ?: return@forEach
            val link = object : ClickableSpan() {
                override fun onClick(widget: View) = onMentionClick(id)
            }
            setSpan(link, range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private companion object {
        /**
         * Items are the same when ids match; contents are compared with data-class equality, so
         * any changed field rebinds the row.
         */
        val DIFF = object : DiffUtil.ItemCallback<CommentPresentationModel>() {
            override fun areItemsTheSame(oldItem: CommentPresentationModel, newItem: CommentPresentationModel) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: CommentPresentationModel, newItem: CommentPresentationModel) =
                oldItem == newItem
        }
    }
}
