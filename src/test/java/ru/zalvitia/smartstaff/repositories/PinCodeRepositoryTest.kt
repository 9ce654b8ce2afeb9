/*
 * Tests that the saved PIN is kept as a hash and compared by hashing the entered code.
 * isNeedEnteredPinCode depends on the last entry timestamp, pinCodeTimeout and the
 * isEnteredPinCode flag. PinCodeInteractor reads back the chosen timeout, TEN_MIN by default.
 * PinCodeRepository is shared across tests, so the first test resets isEnteredPinCode at both its
 * start and end.
 */
package ru.zalvitia.smartstaff.repositories

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.interactors.PinCodeInteractor
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class PinCodeRepositoryTest {

    /**
     * The fake keystore is installed before each test, ahead of any saved value.
     */
    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @Test
    fun createdPinIsCheckedByItsHashAndAskedForAgainAfterTheTimeout() {
        PinCodeRepository.isEnteredPinCode = false
        // Only the hash is saved, never the code itself.
        PinCodeRepository.savePinCode(PinCodeHashUtils.hash("2580"))
        assertEquals(PinCodeHashUtils.hash("2580"), PinCodeRepository.getSavedPinCodeHash())
        // A different code hashes differently, so the reversed code does not match.
        assertNotEquals(PinCodeHashUtils.hash("0852"), PinCodeRepository.getSavedPinCodeHash())

        PinCodeRepository.savePinCodeTimestamp(System.currentTimeMillis())
        // An entry just now is within the timeout, so no PIN is asked for.
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
        // One minute past the timeout, so the PIN is asked for.
        PinCodeRepository.savePinCodeTimestamp(System.currentTimeMillis() - PinCodeRepository.pinCodeTimeout - 60 * 1000)
        assertTrue(PinCodeRepository.isNeedEnteredPinCode())
        PinCodeRepository.isEnteredPinCode = true
        // A PIN already entered this session is not asked for again, even past the timeout.
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
        PinCodeRepository.isEnteredPinCode = false
    }

    @Test
    fun timeoutChoiceIsReadBackAndDefaultsToTenMinutes() {
        val interactor = PinCodeInteractor()
        // TEN_MIN is the default before any choice is saved.
        assertEquals(PinCodeRepository.PinCodeTimeout.TEN_MIN, interactor.getPinCodeTimeout())

        PinCodeRepository.savePinCodeTimeout(PinCodeRepository.PinCodeTimeout.THIRTY_MIN)
        assertEquals(PinCodeRepository.PinCodeTimeout.THIRTY_MIN, interactor.getPinCodeTimeout())
        // Thirty minutes after the last entry the PIN is not asked for yet.
        PinCodeRepository.savePinCodeTimestamp(System.currentTimeMillis() - 11 * 60 * 1000)
        // Eleven minutes is past TEN_MIN but within THIRTY_MIN, so the saved choice is the timeout
        // used.
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
    }
}
