/*
 * Derives the date picker's minimum, maximum and selected date from the form's first
 * SingleSelectDate component.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import java.util.Date

import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectDate

internal suspend fun CalculatorCardEditingPresenter.updateDatePickerLimits(model: WorkflowFormPresentationModel) {
    // Only the first date component counts, so any later ones are ignored.
    val dateComponent = model.iComponents.firstOrNull { it is SingleSelectDate }
    // A limit that is absent or cannot be parsed becomes null instead of throwing.
    minDateFlow.value =
        runCatching { dateComponent?.formatter?.minValue?.parseDateTime() }.getOrNull()
    maxDateFlow.value =
        runCatching { dateComponent?.formatter?.maxValue?.parseDateTime() }.getOrNull()

    // A date-only value gets a midnight time part so it can be parsed as a date-time
    val value = dateComponent?.value
        .toString()
        .let {
            if ('T' !in it) {
                "${it}T00:00:00"
            } else {
                it
            }
        }
    // A missing component or a null value turns into the text "null", which fails to parse, so the
    // current time is used instead.
    currentlyPickedDateFlow.value = runCatching { value.parseDateTime() }.getOrNull() ?: Date()
}
