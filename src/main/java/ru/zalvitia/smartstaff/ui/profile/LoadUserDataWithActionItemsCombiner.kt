/*
 * Puts a loaded user and its profile button list into one Pair, with the user first.
 */
package ru.zalvitia.smartstaff.ui.profile

import presentation.PersonButtonPresentationModel
import presentation.UserEntity

class LoadUserDataWithActionItemsCombiner {

    /**
     * Nothing here suspends, and both arguments are kept exactly as given.
     */
    suspend operator fun invoke(user: UserEntity, list: List<PersonButtonPresentationModel>) =
        user to list
}
