package ru.zalvitia.smartstaff.ui.holiday.planning.form

import app.navigation.RouterHolder
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.repositories.holiday.planning.HolidayPlanRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayStatusPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBasePresenter
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseView.UiState
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.util.FormPresenterUtils
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.DeleteHolidayDialogPresentationModel
import form.HolidayFormEntity

class HolidayPlanningFormPresenter(
	val taskId: String,
	private val isOverlap: Boolean,
	private val isEditable: Boolean,
	private val isForAgreement: Boolean,
	holidayId: String,
	taskStatus: HolidayTaskStatusEntity?,
	changedStatus: HolidayStatusEntity?,
) : HolidayFormBasePresenter(
	holidayId = holidayId,
	analytics = HolidayPlanningFormAnalytics(isForAgreement),
	taskStatus = taskStatus,
	changedStatus = changedStatus
) {

	/**
	 * Удаление отпуска.
	 */
	fun deleteHoliday(holidayId: String) {
		flow {
			HolidayPlanRepository.deleteHoliday(taskId, holidayId)
			emit(Unit)
		}.onStart {
			setLeftMainButtonLoading(true)
		}.onEach {
			uiStateFlow.update { uiState ->
				(uiState as? UiState.Success)?.copy(isHolidayDeleted = true) ?: uiState
			}
		}.onCompletion {
			setLeftMainButtonLoading(false)
		}.catchAndLog(this) { throwable ->
			showErrorEvent(throwable) {
				deleteHoliday(holidayId)
			}
		}.launchIn(dataScope)
	}

	override fun createSuccessState(holidayForm: HolidayFormEntity): UiState.Success {
		val holidayAuthorStatusEntity = changedStatus ?: holidayForm.status
		val holidayStatusPresentationModel = HolidayStatusPresentationModel.from(holidayAuthorStatusEntity, taskStatus)
		val data = FormPresenterUtils.provideHolidayDataItems(holidayForm, holidayStatusPresentationModel, isOverlap)
		val leftMainButtonAction = if (isForAgreement) ::showDeclineDialog else ::showDeleteHolidayDialog
		val rightMainButtonAction = if (isForAgreement) ::approveHoliday else ::editHoliday
		return super.createSuccessState(holidayForm).copy(
			holidayDataItems = data,
			leftMainButton = MainButtonPresentationModel.leftFromPlanningForm(
				isAuthor = isForAgreement,
				isEditable = isEditable,
				action = leftMainButtonAction,
				holidayAuthorStatusEntity = holidayAuthorStatusEntity
			),
			rightMainButton = MainButtonPresentationModel.rightFromPlanningForm(
				isOverlap = isOverlap,
				isAuthor = isForAgreement,
				isEditable = isEditable,
				action = rightMainButtonAction,
				holidayAuthorStatusEntity = holidayAuthorStatusEntity
			)
		)
	}

	/* Нажатие на кнопку отклонения отпуска. */
	private fun showDeclineDialog() {
		val declineDialog = holidayForm?.let(DeclineHolidayDialogPresentationModel::from)
			?: return
		uiStateFlow.update { uiState ->
			(uiState as? UiState.Success)?.copy(declineDialog = declineDialog) ?: uiState
		}
		analytics.onDeclineHolidayClick()
	}

	/* Нажатие на кнопку согласования отпуска. */
	private fun approveHoliday() {
		RouterHolder.router.sendResult(ON_APPROVE, true)
		RouterHolder.router.exit()
		analytics.onApproveHolidayClick()
	}

	fun onDeclineHoliday(comment: String) {
		RouterHolder.router.sendResult(ON_DECLINE, comment)
		RouterHolder.router.exit()
	}

	fun declineDialogShowed() {
		uiStateFlow.update { uiState ->
			(uiState as? UiState.Success)?.copy(declineDialog = null) ?: uiState
		}
	}

	/* Нажатие на кнопку изменения отпуска. */
	private fun editHoliday() {
		RouterHolder.router.navigateTo(Screens.HolidayPeriodSelectionScreen(taskId, holidayId))
		getHolidayStatus()?.let(analytics::onEditHolidayClick)
	}

	/* Показ диалога удаления отпуска. */
	private fun showDeleteHolidayDialog() {
		holidayForm?.let { form ->
			uiStateFlow.update { uiState ->
				(uiState as? UiState.Success)?.copy(deleteHolidayDialog = DeleteHolidayDialogPresentationModel.from(form))
					?: uiState
			}
		}
		getHolidayStatus()?.let(analytics::onDeleteHolidayClick)
	}

	/* Сброс диалога удаления отпуска после его показа. */
	fun deleteHolidayDialogShowed() {
		uiStateFlow.update { uiState ->
			(uiState as? UiState.Success)?.copy(deleteHolidayDialog = null) ?: uiState
		}
	}


	companion object {
		private const val ON_APPROVE = "on_approve"
		private const val ON_DECLINE = "on_decline"
	}
}
