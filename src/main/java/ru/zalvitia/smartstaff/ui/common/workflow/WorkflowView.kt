package ru.zalvitia.smartstaff.ui.common.workflow

import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.workflow.model.CalculatorWorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.common.IView

/**
 * Контракт для работы с workflow
 */
@ExperimentalStdlibApi
interface WorkflowView : IView {

    /**
     * Отрисовать полученную в результате отправки действий новую форму
     *
     * @param form отрисовываемая форма
     */
    fun renderForm(form: CalculatorWorkflowFormPresentationModel)

    /**
     * Отрисовать заголовок формы
     */
    fun renderFormTitle(name: String) {}

    /**
     * Обновить переданные компоненты в зависимости от их текущего состояния
     *
     * @param uiComponents обновляемые компоненты, у которых произошли изменения в их контексте
     * @param isNeedToClearFocus нужно ли сбрасывать фокус ввода
     */
    fun updateUiComponents(
        uiComponents: Array<BaseCalculatorUiComponent>,
        isNeedToClearFocus: Boolean,
    )

    /**
     * Отрисовать изменение состояния WorkflowView
     *
     * @param state новое состояние
     */
    fun renderViewState(state: WorkflowViewState)

}
