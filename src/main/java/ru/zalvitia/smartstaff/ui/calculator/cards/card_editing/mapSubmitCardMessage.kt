/*
 * Pairs the current user pair with the month taken from the picked date.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import java.util.Date

import ru.zalvitia.smartstaff.core.utils.getMonth

internal fun mapSubmitCardMessage(
    currentUser: Pair<Boolean, String>,
    currentlyPickedDate: Date
) = currentUser to currentlyPickedDate.getMonth()
