package ru.zalvitia.smartstaff.ui.common.workflow

import android.view.ViewGroup
import ru.zalvitia.smartstaff.R
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.ui_components.UiComponentProxy
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.workflow.model.CalculatorWorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

/**
 * Базовый фрагмент workflow сегмента
 *
 * @param segment используемый сегмент
 */
@ExperimentalStdlibApi
abstract class WorkflowFragment(
    segment: WorkflowSegment
) : BaseFragment(), WorkflowView {

    companion object {
        /**
         * Key passed to the delegate of workflowEnteringAction.
         */
        const val KEY_WORKFLOW_ENTERING_ACTION = "workflowEnteringAction"
    }

    /**
     * WorkflowPresenter
     */
    abstract override val presenter: WorkflowPresenter<out WorkflowView>

    /**
     * Действие, по которому было произошло вхождение в поток
     */
    var workflowEnteringAction: CalculatorActionPresentationModel? by MessagingAnalytics.H(this, KEY_WORKFLOW_ENTERING_ACTION, null)

    /**
     * Делегат обработки ошибок в потоке
     */
    val workflowErrorDelegate: DefaultErrorViewableDelegate by viewLifecycleLazy {
        // Built on the first access for each view, so that access must come after the view
        // exists. The !! throws if there is no view or no errorLayout in it.
        val errorLayout: ViewGroup = view?.findViewById<ViewGroup>(R.id.errorLayout)!!
        DefaultErrorViewableDelegate(errorLayout, true) {
            presenter.reprocessAction()
        }
    }

    /**
     * Every read goes through UiComponentProxyDelegate.getValue, so it needs a live fragment view.
     */
    val uiComponentProxy: UiComponentProxy by UiComponentProxyDelegate(segment)

    override fun renderForm(form: CalculatorWorkflowFormPresentationModel) {
        // The method references capture the presenter instance current at render time.
        uiComponentProxy.attach(
            data = form,
            onUiComponentClickProvokedAction = presenter::onUiComponentClickProvokedAction,
            onUiComponentButtonClick = presenter::userProduceClick,
            onUiComponentTextChange = presenter::userProduceText,
            onEditTextFocusChanged = presenter::onUiComponentFocusChanged,
        )
    }

    /**
     * Empty body; it stays open for subclasses to override.
     */
    override fun renderFormTitle(name: String) {}

    override fun updateUiComponents(
        uiComponents: Array<BaseCalculatorUiComponent>,
        isNeedToClearFocus: Boolean,
    ) {
        uiComponentProxy.updateUiComponent(uiComponents, isNeedToClearFocus)
    }
}
