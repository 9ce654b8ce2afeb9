package ru.zalvitia.smartstaff.ui.common.workflow

import ru.zalvitia.smartstaff.R.id as ViewIds
import kotlin.LazyThreadSafetyMode
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import ru.zalvitia.smartstaff.ui.calculator.ui_components.UiComponentProxy
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

@ExperimentalStdlibApi
class UiComponentProxyDelegate constructor(
    private val segment: WorkflowSegment
) : ReadOnlyProperty<WorkflowFragment, UiComponentProxy> {
    /**
     * Called on every read of the property. requireView throws IllegalStateException when the
     * fragment has no view, so read only while the view exists.
     */
    override fun getValue(thisRef: WorkflowFragment, property: KProperty<*>): UiComponentProxy {
        return lazy(LazyThreadSafetyMode.NONE) {
            val view: ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView =
                thisRef.requireView().findViewById(ViewIds.workflowView)
            UiComponentProxy(view, segment)
        }.value
    }
}
