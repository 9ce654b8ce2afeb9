package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import kotlinx.coroutines.flow.StateFlow
import android.view.View

import androidx.core.view.isVisible

import ru.zalvitia.smartstaff.databinding.FileLayoutBinding

import kotlinx.coroutines.CoroutineScope

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatSize
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.FileMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.FileMessagePresentationModel.FileMessageChangePayload
import ru.zalvitia.smartstaff.ui.chat.topic.utils.ProgressAnimatorProvider

import androidx.recyclerview.selection.SelectionTracker

import kotlin.math.roundToLong

class FileMessageViewHolder(
    view: View,
    override val isGroupTopic: Boolean,
    override val selectionTracker: SelectionTracker<Long>,
    override val onAvatarClick: (userLogin: String, imageView: View) -> Unit,
    override val onMessageClick: (seq: Int, textView: View) -> Unit,
    override val onContentClick: (TopicView.ContentMessageType) -> Unit,
    override val isInSelectionModeFlow: StateFlow<Boolean>,
    override val viewLifecycleScope: CoroutineScope,
    override val onCancelSendingClick: (Int) -> Unit,
) : BaseMessageViewHolder<FileMessagePresentationModel, FileMessagePresentationModel.FileMessageChangePayload>(
    view
) {
    /**
     * The file block is a nested layout inside the message view, so it is bound separately from
     * the base message views.
     */
    private val fileLayout = FileLayoutBinding.bind(view.findViewById(R.id.file_layout))

    private val progressAnimator = ProgressAnimatorProvider.provide(fileLayout.progressBar)

    override fun isMessageChangePayload(payload: Any) = payload is FileMessageChangePayload

    /**
     * The base class fills the common message parts first, and then the file block is drawn.
     */
    override fun updateAll(model: FileMessagePresentationModel) {
        super.updateAll(model)

        updateFileLayout(model)
    }

    override fun processChange(
        model: FileMessagePresentationModel,
        change: FileMessageChangePayload,
    ) {
        super.processChange(model, change)

        // A change payload redraws the file block only when the model flags it. Other changes are
        // left to the base class.
        if (change.shouldUpdateFileLayout) {
            updateFileLayout(model)
        }
    }

    private fun updateFileLayout(model: FileMessagePresentationModel) {
        with(fileLayout) {
            fileNameTextView.text = model.file.name

            sizeTextView.text = formatSize(model.file.size, withParentheses = false)

            (model.fileIcon as ImageHolder.Resource).resId.let(iconImageView::setImageResource)

            // The progress animation runs only while uploading or downloading. It resumes only if
            // it was paused, and it is paused in every other state.
            when (model.file.state) {
                is FileStateEntity.Uploading, is FileStateEntity.Downloading -> {
                    if (progressAnimator.isPaused) {
                        progressAnimator.resume()
                    }
                }

                else -> {
                    progressAnimator.pause()
                }
            }

            // Each branch sets visibility and the click listener again, because a reused holder
            // still carries the previous state's views and listeners.
            when (val state = model.file.state) {
                is FileStateEntity.Ready -> {
                    iconImageView.isVisible = true
                    actionButtonLayout.isVisible = false
                    progressBar.isVisible = false
                    iconImageView.setOnClickListener {
                        // The click carries the message seq so the opened content matches this
                        // message.
                        onContentClick(TopicView.ContentMessageType.File(seq = model.seq))
                    }
                }

                is FileStateEntity.ReadyToUpload -> {
                    iconImageView.isVisible = false
                    actionButtonLayout.isVisible = true
                    progressBar.run {
                        // Before the upload starts there is no percentage, so the bar spins and
                        // the button cancels sending for this seq.
                        isIndeterminate = true
                        isVisible = true
                    }
                    actionButtonLayout.setClickListenerWithFeedback { onCancelSendingClick(model.seq) }
                    actionImageView.setImageResource(R.drawable.ic_24_close_small)
                }

                is FileStateEntity.Uploading -> {
                    showUploadingOrDownloadingProgress(
                        fileSize = model.file.size,
                        progress = state.progress,
                        cancel = state.cancel
                    )
                }

                is FileStateEntity.UploadingError -> {
                    iconImageView.isVisible = false
                    progressBar.isVisible = false
                    actionButtonLayout.isVisible = true
                    // When the size limit is exceeded, the button shows close and cancels.
                    // Otherwise it shows refresh and retries the upload.
                    actionImageView.setImageResource(
                        if (model.isFileSizeExceeded) R.drawable.ic_24_close_small
                        else R.drawable.ic_24_refresh
                    )

                    actionButtonLayout.setClickListenerWithFeedback {
                        if (model.isFileSizeExceeded) state.cancel() else state.retry()
                    }
                }

                is FileStateEntity.ReadyToDownload -> {
                    // A failed download reuses this layout, with the retry action in place of
                    // download.
                    showReadyToDownloadOrDownloadingErrorState(
                        download = state.download,
                    )
                }

                is FileStateEntity.Downloading -> {
                    showUploadingOrDownloadingProgress(
                        fileSize = model.file.size,
                        progress = state.progress,
                        cancel = state.cancel
                    )
                }

                is FileStateEntity.DownloadingError -> {
                    showReadyToDownloadOrDownloadingErrorState(
                        download = state.retry,
                    )
                }
            }
        }
    }

    private fun showUploadingOrDownloadingProgress(
        fileSize: Long,
        progress: Int,
        cancel: () -> Unit,
    ) = with(fileLayout) {
        // Upload and download share this view: the bar is shown and the button cancels the
        // transfer.
        iconImageView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        actionButtonLayout.run {
            visibility = View.VISIBLE
            setClickListenerWithFeedback { cancel() }
        }.also {
            actionImageView.setImageResource(R.drawable.ic_24_close_small)
        }
        progressBar.setProgressCompat(progress, true)
        // Progress is a percentage of the file size. For example, 25 with a 2_000_000-byte file
        // gives 500_000 bytes, shown as "sent / total".
        sizeTextView.text = formatSize(
            sizeInBytes = (progress / 100f * fileSize).roundToLong(),
            withParentheses = false,
        ).let { sizeWithProgress -> "$sizeWithProgress / ${formatSize(fileSize, withParentheses = false)}" }
    }

    /**
     * The file icon and bar are hidden, and the button starts the given action.
     */
    private fun showReadyToDownloadOrDownloadingErrorState(
        download: () -> Unit,
    ) = with(fileLayout) {
        // Убираем иконку файла.
        iconImageView.visibility = View.GONE

        // Показываем кнопка действия.
        actionButtonLayout.run {
            visibility = View.VISIBLE
            setClickListenerWithFeedback {
                download.invoke()
            }
        }

        // Устанавливаем иконку загрузки.
        actionImageView.setImageResource(R.drawable.ic_24_download)

        // Убираем состояние загрузки.
        progressBar.visibility = View.GONE
    }
}
