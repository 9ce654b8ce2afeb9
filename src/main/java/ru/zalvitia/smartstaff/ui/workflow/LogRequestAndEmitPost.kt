/*
 * When a workflowLogger is set, logs the action URL and the pending changes; it then always emits
 * a WorkflowPost state, which is true when no form has loaded yet.
 */
package ru.zalvitia.smartstaff.ui.workflow

import android.util.Log
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

internal suspend fun WorkflowPresenter<*>.logRequestAndEmitPost(
    action: WorkflowActionPresentationModel,
) {
    if (workflowLogger != null) {
        val url = action.url
        // Each change is logged as its value paired with that value's simple class name, or null
        // for a null value.
        Log.i(null, "--> REQUEST :::::::: $url \n CHANGES : ${changes.map { Pair(it.value, it.value?.javaClass?.simpleName) }}")
    }
    stateFlow.emit(WorkflowViewState.WorkflowPost(form.value == null))
}
