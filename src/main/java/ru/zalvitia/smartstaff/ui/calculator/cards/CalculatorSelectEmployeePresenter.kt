/*
 * Drives an employee picker. Employees for the action's URL load on a background scope and are
 * published, with a Loading, Updated or Error state, through replaying shared flows. Each bound
 * view collects these on a foreground scope, sees the list filtered by its search text and marked
 * with the selected id, and can then have the matching employee submitted. bind starts the
 * collectors and unbind cancels them, while destroyPresenter stops background work.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

import com.google.firebase.messaging.MessagingAnalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.interactors.workflow.WorkflowInteractor

import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.repositories.WorkflowRepository
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.common.IPresenter

@ExperimentalStdlibApi
class CalculatorSelectEmployeePresenter(private val action: CalculatorActionPresentationModel) :
    BasePresenter<CalculatorSelectEmployeeView>(), IPresenter<CalculatorSelectEmployeeView> {

    /**
     * Last state passed to the view, used to skip equal repeats. bind resets it, so a newly bound
     * view still gets the replayed state.
     */
    private var lastState: CalculatorSelectEmployeeView.State? = null
    private val foregroundScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val workflowInteractor = WorkflowInteractor()

    /**
     * Replays the latest state, so a view bound after loading began still sees it.
     */
    val stateFlow =
        MutableSharedFlow<CalculatorSelectEmployeeView.State>(replay = 1)
    val employeesFlow =
        MutableSharedFlow<List<EmployeeCalculatorValueObject>?>(replay = 1)
    /**
     * Starts at null, so the list renders before any selection. Emitting the same id again changes
     * nothing.
     */
    private val selectedEmployeeIdFlow = MutableStateFlow<String?>(null)

    init {
        loadEmployees()
    }

    private suspend fun collectEmployees() {
        // Needs a bound view with a search flow, or this collector coroutine fails.
        val query = this.view?.searchViewTextChangedFlow
            ?: throw IllegalStateException("No query flow found")
        // Nothing renders until both a non-null list and a first query arrive. Matching ignores
        // case: query "an" keeps "Anna" and "Ivan". Employees with a null name are always dropped,
        // even for an empty query.
        employeesFlow
            .filterNotNull()
            .combine(query) { list, q ->
                list.filter { employee -> employee.name?.toLowerCase()?.contains(q.toLowerCase()) == true }
            }
            .flowOn(Dispatchers.IO)
            .combine(selectedEmployeeIdFlow){ list, selectedEmployeeId ->
                view?.renderEmployees(list, selectedEmployeeId)
            }
            .flowOn(Dispatchers.Main)
            .collect()
    }

    private suspend fun collectState() {
        stateFlow
            .filter { it != lastState }
            .onEach {
                lastState = it
            }
            .flowOn(Dispatchers.IO)
            .collect { state ->
                view?.renderState(state)
            }
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        // Only background work stops here; unbind ends the foreground collectors.
        backgroundScope.coroutineContext.cancel()
    }

    /**
     * Submits once, as soon as the selected id is present in the current list.
     */
    fun getSelectedEmployee() {
        backgroundScope.launch {
            // Waits for the selected id to appear in the list: id "42" with ids "7" and "42"
            // submits employee "42", and take(1) stops after that. Without a match it stays
            // suspended until destroyPresenter.
            selectedEmployeeIdFlow.combine(employeesFlow) { selectedEmployeeId, list ->
                list?.firstOrNull { it.id == selectedEmployeeId }
            }.filterNotNull()
                .take(1)
                .flowOn(Dispatchers.IO)
                .map { view?.submitSelectedEmployee(it) }
                .flowOn(Dispatchers.Main)
                .collect()
        }
    }

    fun loadEmployees() {
        backgroundScope.launch {
            // Each list emitted disables the select button until a selection enables it again.
            WorkflowRepository
                .workflowGetEmployees(action.url)
                .onStart { stateFlow.emit(CalculatorSelectEmployeeView.State.Loading) }
                .onEach { view?.renderSelectButtonState(false) }
                .onEach { employeesFlow.emit(it) }
                .flowOn(Dispatchers.Main)
                .onCompletion { cause ->
                    if (cause == null) {
                        // Reached only on normal completion. A failure skips Updated, and catch
                        // below turns it into Error, with an empty message if the exception has
                        // none.
                        stateFlow.emit(CalculatorSelectEmployeeView.State.Updated)
                    }
                }
                .catch { e ->
                    MessagingAnalytics.K1(this, e)
                    stateFlow.emit(
                        CalculatorSelectEmployeeView.State.Error(
                            error = AppError.ErrorFactory.fromThrowable(e),
                            message = e.message ?: ""
                        )
                    )
                }.flowOn(Dispatchers.IO)
                .collect()
        }
    }

    fun notifyEmployeeWasSelected(employeeId: String) {
        backgroundScope.launch {
            selectedEmployeeIdFlow.emit(employeeId)
            withContext(Dispatchers.Main) {
                view?.renderSelectButtonState(true)
            }
        }

    }

    override fun unbind() {
        super.unbind()
        foregroundScope.coroutineContext.cancelChildren()
    }

    override fun bind(view: CalculatorSelectEmployeeView) {
        super.bind(view)
        lastState = null
        // Separate coroutines, since each collect suspends until unbind cancels it.
        foregroundScope.launch {
            collectState()
        }
        foregroundScope.launch {
            collectEmployees()
        }
    }
}
