package ru.zalvitia.smartstaff.ui.calculator.cards

import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.ui.common.IView

/**
 * Implementers and callers must opt in to ExperimentalStdlibApi.
 */
@ExperimentalStdlibApi
interface CalculatorSelectEmployeeView : IView {

    /**
     * Отображает состояние вью
     */
    fun renderState(state: State)

    /**
     * Передает выбранного сотрудника обратно
     */
    fun submitSelectedEmployee(selectedEmployee: EmployeeCalculatorValueObject)

    /**
     * Делает кнопку выбора активной или неактивной в зависимости от [isEnabled]
     */
    fun renderSelectButtonState(isEnabled: Boolean)

    /**
     * Отображает список сотрудников
     */
    fun renderEmployees(employees: List<EmployeeCalculatorValueObject>, selectedEmployeeId: String? = null)

    /**
     * Флоу текста внутри строки поиска
     */
    val searchViewTextChangedFlow: Flow<String>

    /**
     * Error carries an AppError. Its message defaults to an empty string, so renderers cannot rely
     * on the message text.
     */
    sealed class State {
        /** Состояние загрузки данных */
        object Loading : State()

        /** Состояние прогрузки и преобразования данных  */
        object Updated : State()

        /** Состояние ошибки */
        class Error(val error: AppError, val message: String = "") : State()
    }
}
