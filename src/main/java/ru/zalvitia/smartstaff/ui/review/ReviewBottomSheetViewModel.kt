/*
 * Holds the state of a rating bottom sheet and turns user actions into analytics events and
 * one-shot UI signals. setMark feeds markFlow, onCommentChanged feeds the character counter, and
 * onSendButtonClicked branches on the current mark. A mark of 4 or higher emits
 * openNativeReviewFlow, and a lower mark emits onCommentSentFlow; both paths log the mark together
 * with nameOfAction. appEvaluatedByUser, set on send, is read by onResume, which re-emits
 * onCommentSentFlow, and by onUserLeavesDialog, which logs a close only when nothing was sent.
 * submitNameOfAction must run before send or leave for the analytics to carry its value.
 */
package ru.zalvitia.smartstaff.ui.review

import android.text.Editable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.ReviewDateInteractor
import ru.zalvitia.smartstaff.ui.review.model.SetMarkParam

class ReviewBottomSheetViewModel : ViewModel() {

    /**
     * Becomes true on the first send and is never reset, so every later resume and the leave call
     * see the dialog as evaluated.
     */
    private var appEvaluatedByUser: Boolean = false

    private val _markFlow: MutableStateFlow<SetMarkParam> = MutableStateFlow(SetMarkParam(5, 0, true))
    val markFlow: StateFlow<SetMarkParam> = _markFlow

    /**
     * Has no replay or buffer, so an emit made while nothing collects is dropped rather than
     * delivered later.
     */
    private val _openNativeReviewFlow = MutableSharedFlow<Unit>()
    val openNativeReviewFlow: SharedFlow<Unit> = _openNativeReviewFlow

    private val _onCommentSentFlow = MutableSharedFlow<Unit>()
    val onCommentSentFlow: SharedFlow<Unit> = _onCommentSentFlow

    private val _commentLengthFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Formats the counter for display, e.g. a comment of 37 characters gives "37/200".
     */
    val commentLengthFlow: Flow<String> = _commentLengthFlow.map { "$it/$MAX_COMMENT_LENGTH" }
    val commentLengthLimitFlow: StateFlow<Int> = MutableStateFlow(MAX_COMMENT_LENGTH)

    private var nameOfAction: String = ""

    private val reviewInteractor = ReviewDateInteractor

    init {
        // Called with false each time the view model is created, before any user action.
        reviewInteractor.postponeAppReview(false)
    }

    fun addAnalyticEvent(
        type: String = "button",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "app evaluation",
                type = type,
                name = name,
                event = event,
                data = data
            )
        )
    }

    fun onCommentChanged(comment: Editable) {
        _commentLengthFlow.value = comment.length
    }

    fun onResume() {
        if (appEvaluatedByUser) {
            viewModelScope.launch {
                _onCommentSentFlow.emit(Unit)
            }
        }
    }

    fun onSendButtonClicked(text: String) {
        appEvaluatedByUser = true

        // Marks 4 and 5 take the native review path; lower marks end with the comment-sent signal
        // instead.
        if (markFlow.value.mark >= 4) {
            viewModelScope.launch { _openNativeReviewFlow.emit(Unit) }
            addAnalyticEvent(
                type = "button",
                event = "click",
                name = "отправить",
                data = mapOf(
                    "sendHighEvaluation" to markFlow.value.mark.toString(),
                    "nameOfAction" to nameOfAction
                )
            )
        } else {
            // An empty comment is logged as the literal "emptyField", so the comment key is always
            // present in the event.
            val comment = if (text.isNotEmpty()) text else null
            addAnalyticEvent(
                type = "button",
                event = "click",
                name = "отправить",
                data = mapOf(
                    "sendLowEvaluation" to markFlow.value.mark.toString(),
                    "comment" to (comment ?: "emptyField"),
                    "nameOfAction" to nameOfAction

                )
            )
            viewModelScope.launch {
                _onCommentSentFlow.emit(Unit)
            }
        }
    }

    fun onUserLeavesDialog() {
        if (!appEvaluatedByUser) {
            addAnalyticEvent(
                type = "navigation",
                event = "close",
                name = "закрыть title шторки",
                data = mapOf("nameOfAction" to nameOfAction)
            )
        }
        reviewInteractor.postponeAppReview(appEvaluatedByUser)
    }

    fun setMark(mark: Int) {
        // Passes the previous mark as the second argument, e.g. going from 5 to 2 yields
        // SetMarkParam(2, 5, false).
        _markFlow.value = SetMarkParam(mark, _markFlow.value.mark, false)
    }

    fun submitNameOfAction(openedFrom: String) {
        nameOfAction = openedFrom
    }

    companion object {
        private const val MAX_COMMENT_LENGTH = 200
    }
}
