/*
 * Checks how ReviewBottomSheetViewModel moves ReviewRepository.nextReviewDate, measured in whole
 * days from the current time, first right after construction and then after a mark is set, sent
 * and the dialog left.
 */
package ru.zalvitia.smartstaff.ui.review

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.repositories.ReviewRepository
import securestore.FakeAndroidKeyStore

/** Rate the app: opening the sheet postpones the next request 90 days, a sent mark 180 days. */
@RunWith(AppTestRunner::class)
class ReviewBottomSheetViewModelTest {

    /**
     * Milliseconds in a day, 86,400,000; the final 1000L makes the product a Long.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    /**
     * Rounding to whole days absorbs the milliseconds that pass during the test: 90 days less 5 ms
     * gives 89.99999994, which rounds to 90. The !! fails the test when no date is stored.
     */
    private fun daysUntilNextReview() =
        Math.round((ReviewRepository.nextReviewDate!! - System.currentTimeMillis()).toDouble() / day)

    @Test
    fun reviewIsPostponedLongerOnceTheUserHasRated() {
        val viewModel = ReviewBottomSheetViewModel()
        // Only the constructor has run at this point, so this figure comes from creating the view
        // model alone.
        assertEquals(90L, daysUntilNextReview())

        viewModel.setMark(2)
        viewModel.onSendButtonClicked("slow")
        // The 180-day figure is read only after the user leaves the dialog, which follows the
        // send.
        viewModel.onUserLeavesDialog()
        assertEquals(180L, daysUntilNextReview())
    }
}
