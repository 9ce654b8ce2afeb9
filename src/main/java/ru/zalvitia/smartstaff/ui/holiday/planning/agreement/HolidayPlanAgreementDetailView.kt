package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel

/**
 * Интерфейс представления для детального экрана согласования плана отпусков.
 */
interface HolidayPlanAgreementDetailView : PresenterView {

    /**
     * Отображает текущее состояние интерфейса.
     *
     * @param state состояние, которое нужно отобразить.
     */
    fun showUiState(state: UiState)

    /**
     * Генерирует ID для представления.
     *
     * @return строковый идентификатор представления.
     */
    fun generateViewId(): String

    /**
     * Модель данных для диалогового окна завершения согласования.
     *
     * @property employeeName имя сотрудника.
     */
    data class FinishDialogPresentationModel(
        val employeeName: String,
    )

    /**
     * Событие UI.
     */
    sealed class UiEvent {
        /**
         * Событие ошибки с опциональным действием повторной попытки и возможностью закрытия.
         *
         * @property error ошибка приложения.
         * @property retryAction лямбда для повторной попытки действия.
         * @property isDismissible можно ли закрыть ошибку.
         */
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            val isDismissible: Boolean = true,
        ) : UiEvent()
    }

    /**
     * Состояние UI для экрана подробного просмотра и согласования плана отпусков.
     */
    sealed interface UiState {
        /** Состояние загрузки, когда данные еще не получены. */
        object Loading : UiState

        /**
         * Успешное состояние с данными, готовыми для отображения.
         *
         * @property employee модель карточки сотрудника.
         * @property progressItems элементы прогресса согласования.
         * @property holidayDataItems элементы данных об отпусках.
         * @property progressTitle заголовок блока прогресса.
         * @property mainButton модель основной кнопки.
         * @property shouldShowApproveAllDialog флаг для диалога "Согласовать все".
         * @property shouldShowDeclineAllDialog флаг для диалога "Отклонить все".
         * @property declineDialog состояние для диалога отклонения.
         * @property finishDialog состояние для диалога завершения.
         * @property shouldShowExitDialog флаг для диалога выхода с экрана.
         * @property uiEvent событие, требующее одноразового показа (например, ошибка).
         */
        data class Success(
            val employee: EmployeeCardPresentationModel,
            val progressItems: List<ProgressItemPresentationModel>,
            val holidayDataItems: List<HolidayDataPresentationModel>,
            val progressTitle: String,
            val mainButton: MainButtonPresentationModel,
            val shouldShowApproveAllDialog: Boolean = false,
            val shouldShowDeclineAllDialog: Boolean = false,
            val declineDialog: DeclineHolidayDialogPresentationModel? = null,
            val finishDialog: FinishDialogPresentationModel? = null,
            val shouldShowExitDialog: Boolean = false,
            val uiEvent: UiEvent? = null,
        ) : UiState

        /**
         * Состояние ошибки.
         *
         * @property event событие ошибки.
         */
        data class Error(val event: UiEvent.Error) : UiState
    }
}
