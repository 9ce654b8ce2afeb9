/*
 * Computes a future app review timestamp from the current time and stores it through
 * ReviewRepository.
 */
package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.repositories.ReviewRepository
import java.util.Date

object ReviewDateInteractor {

    @JvmStatic
    fun postponeAppReview(isDislike: Boolean) {
        // A dislike doubles the wait: 180 days is 15,552,000,000 ms against 7,776,000,000 ms, and
        // the final 1000L multiplication keeps the product in Long.
        val delay = if (isDislike)
            (180 * 24 * 60 * 60 * 1000L) //180 days
        else
            (90 * 24 * 60 * 60 * 1000L) //90 days
        val newTimeStamp = Date().time + delay
        ReviewRepository.updateAppReviewDate(newTimeStamp)
    }

}
