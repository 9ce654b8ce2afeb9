/*
 * Base screen for a workflow form. It draws the presenter's view states, form, title and snackbars
 * into one collapsing workflow view, and it opens catalog and nested workflow screens through the
 * global router. A subclass supplies the presenter, which calls back into these render methods.
 * Catalog picks come back through an activity-scoped shared view model. Its channel is drained
 * into the presenter while the view exists, and the view model's selection is cleared when the
 * view is destroyed.
 */
package ru.zalvitia.smartstaff.ui.workflow

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.descendants
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.KeyboardEventListener
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonDiv
import ru.zalvitia.smartstaff.databinding.FragmentWorkflowSimpleBinding
import app.binding.CollapsingMotionBinding
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.CatalogSelectionSharedViewModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType
import ru.zalvitia.smartstaff.ui.workflow.delegate.WorkflowDrawer
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.SnackbarUtils.SnackbarBuilder
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

@ExperimentalStdlibApi
abstract class WorkflowFragment(workflowSegment: WorkflowSegment) :
    BaseFragment(layoutId = R.layout.fragment_workflow_simple),
    WorkflowView {

    companion object {
        /**
         * Argument key under which the entering action is stored and read back by
         * workflowEnteringAction.
         */
        const val KEY_WORKFLOW_ENTERING_ACTION = "workflowEnteringAction"
    }

    val binding by ViewBindingProperty(this, FragmentWorkflowSimpleBinding::bind)

    /**
     * Backed by the fragment's arguments; it stays null when no action was put under the key.
     */
    var workflowEnteringAction: WorkflowActionPresentationModel? by parcelableArgument(defaultValue = null, key = KEY_WORKFLOW_ENTERING_ACTION)

    abstract val presenter: WorkflowPresenter<out WorkflowView>

    /**
     * Hands the subclass's presenter to BaseFragment, which expects the wider Presenter type.
     */
    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Scoped to the activity, so catalog screens opened from here share this instance and it
     * outlives this fragment's view.
     */
    val catalogSelectionSharedViewModel by activityViewModels<CatalogSelectionSharedViewModel>()

    override fun renderViewState(state: WorkflowViewState) = with(binding) {
        // The empty placeholder is hidden for every state; only an empty Updated state shows it
        // again below.
        layoutEmptyWorkflow.gone()
        // A send ends with Updated (a refusal the presenter reports itself) or Error: a button that started it shows its word again
        if (state !is WorkflowViewState.WorkflowPost) workflowView.descendants.filterIsInstance<ButtonDiv>().forEach { it.loading = false }
        when (state) {
            is WorkflowViewState.Updated -> {
                workflowView.showLoading(enable = false)
                // With an empty result, the placeholder is shown and the workflow view's
                // transitions are turned off.
                if (state.isEmptyState) {
                    layoutEmptyWorkflow.visible()
                    workflowView.disableTransitions()
                }
            }
            is WorkflowViewState.WorkflowPost -> workflowView.showLoading(enable = true)
            is WorkflowViewState.Error -> {
                // The retry action on the error asks the presenter to run its last action again.
                workflowView.showError(state.error) {
                    presenter.reprocessAction()
                }
            }
        }
    }

    override fun renderForm(form: WorkflowFormPresentationModel) {
        // A fresh CollapsingMotionBinding is bound over the same workflowView on each call, and
        // the drawing itself is done by WorkflowDrawer.
        WorkflowDrawer.renderForm(
            workflowBinding = CollapsingMotionBinding.bind(binding.workflowView),
            view = binding.workflowView,
            form = form
        )
    }

    override fun renderFormTitle(title: String, subtitle: String?) {
        binding.workflowView.title = title
        binding.workflowView.subtitle = subtitle
    }

    override fun commitForm(uiComponents: List<NewUiComponent<*>>, isNeedToClearFocus: Boolean) {
        // Pushes the built components into the workflow view; isNeedToClearFocus is passed through
        // unchanged.
        WorkflowDrawer.commitForm(
            uiComponents = uiComponents,
            isNeedToClearFocus = isNeedToClearFocus,
            workflowView = binding.workflowView
        )
    }

    override fun renderFailureSnackbar(@StringRes resId: Int) {
        SnackbarUtils.showSnackbar(
            view = requireView(),
            message = resources.getString(resId)
        )
    }

    override fun renderSuccessSnackbar(@StringRes resId: Int) {
        // Unlike the failure snackbar, this one carries a done icon and sets durationMillis to
        // null.
        SnackbarBuilder(viewToFindParent = requireView())
            .apply {
                setMessage(resources.getString(resId))
                setIconRes(R.drawable.ic_done)
                durationMillis = null
            }
            .show()
    }

    override fun startCatalogAction(
        action: WorkflowActionPresentationModel,
        catalogType: WorkflowCatalogType
    ) {
        // The catalog type picks the value object class the catalog screen is typed with; any
        // other type opens nothing.
        when (catalogType) {
            WorkflowCatalogType.ORGANIZATION -> {
                RouterHolder.router.show(
                    Screens.WorkflowCatalogScreen<OrganizationWorkflowValueObject>(
                        action = action,
                        title = getString(R.string.select_organization),
                        type = catalogType
                    )
                )
            }
            WorkflowCatalogType.EMPLOYEE -> {
                RouterHolder.router.show(
                    Screens.WorkflowCatalogScreen<EmployeeWorkflowValueObject>(
                        action = action,
                        title = getString(R.string.select_employee),
                        type = catalogType
                    )
                )
            }
            else -> {

            }
        }
    }

    override fun startWorkflow(action: WorkflowActionPresentationModel) {
        // The base handling runs first, then a new simple workflow screen for the action is pushed
        // on top of this one.
        super.startWorkflow(action)
        RouterHolder.router.show(
            screen = Screens.SimpleWorkflowScreen(action)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared model lives longer than this view, so its selection is reset when the view
        // goes away.
        catalogSelectionSharedViewModel.clearSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched in the view's scope, so collection stops when the view is destroyed even though
        // repeatOnLifecycle watches the fragment's own lifecycle at CREATED.
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // receiveAsFlow takes each sent selection out of the channel once, so a pick
                // reaches the presenter a single time.
                catalogSelectionSharedViewModel.selectionIntentChannel
                    .receiveAsFlow()
                    .onEach {
                        presenter.onCatalogElementSelected(it)
                    }
                    .collect()
            }
        }

        // Drop the focus once the keyboard is hidden
        KeyboardEventListener(fragment = this, rootLayout = binding.root) { isKeyboardShown ->
            if (isKeyboardShown == false) {
                // findFocus gives null when no view holds focus, and calling clearFocus on that
                // null would throw; runCatching swallows that case.
                kotlin.runCatching {
                    binding.root.findFocus().clearFocus()
                }
            }
        }
    }
}
