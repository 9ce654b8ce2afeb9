/*
 * Loads the profile buttons on the IO dispatcher: from the network when asked, otherwise from the
 * database, falling back to the network when the database returns none.
 */
package ru.zalvitia.smartstaff.interactors.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.repositories.ProfileRepository

class PersonButtonsInteractor() {
    suspend fun getProfileButtons(fromNetwork : Boolean): List<PersonButtonPresentationModel> = withContext(Dispatchers.IO) {
        if (fromNetwork) {
            ProfileRepository.getProfileButtonsFromNetwork()
        } else {
            val s = ProfileRepository.getProfileButtonsFromDatabase()
            // An empty cached list counts as missing, so the first load still gets buttons from
            // the network.
            if (s.isEmpty()) {
                ProfileRepository.getProfileButtonsFromNetwork()
            } else {
                s
            }
        }
    }
}
