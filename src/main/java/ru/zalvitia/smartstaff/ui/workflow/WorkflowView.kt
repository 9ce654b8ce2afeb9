package ru.zalvitia.smartstaff.ui.workflow

import androidx.annotation.StringRes

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

/**
 * Methods with empty bodies are optional. Implementations must provide generateViewId, renderForm,
 * commitForm and renderViewState, and users must opt in to ExperimentalStdlibApi.
 * ProvokedActionCatalogLauncher relies on startCatalogAction, whose default does nothing, so a
 * view that opens catalogs has to override it.
 */
@ExperimentalStdlibApi
interface WorkflowView : PresenterView {
    /**
     * Генерирует новый идентификатор для общения презентера и вью
     */
    fun generateViewId(): String

    /**
     * Изменяет заголовок формы
     */
    fun renderFormTitle(title: String, subtitle: String? = null) {}

    /**
     * Отображает предоставленное состояние формы и ее содержимое
     */
    fun renderForm(form: WorkflowFormPresentationModel)

    /**
     * Рендерит кастомный snackbar при успехе выполнения запроса
     */
    fun renderSuccessSnackbar(@StringRes resId: Int) {}

    /**
     * Рендерит кастомный snackbar при провале выполнения запроса
     */
    fun renderFailureSnackbar(@StringRes resId: Int) {}

    /**
     * Запускает флоу в зависимости от предоставленного типа
     */
    fun startWorkflow(action: WorkflowActionPresentationModel) {}

    /**
     * Позволяет закоммитить данные на форме: сообщить вью, что взаимодействие с формой
     * успешно завершено и сработать ее изменение
     */
    fun commitForm(
        uiComponents: List<NewUiComponent<*>>,
        isNeedToClearFocus: Boolean,
    )

    /**
     * Рендерит текущее состояние вью
     */
    fun renderViewState(state: WorkflowViewState)

    /**
     * Стартует выполнение действия, спровоцировав открытие соответствующего каталога
     */
    fun startCatalogAction(
        action: WorkflowActionPresentationModel,
        catalogType: WorkflowCatalogType,
    ) {}

    /**
     * Сообщает, доступны ли завершающие элементы формы
     */
    fun onFooterStateChanged(isEnabled: Boolean) {}
}
