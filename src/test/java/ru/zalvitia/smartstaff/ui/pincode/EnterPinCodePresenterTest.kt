package ru.zalvitia.smartstaff.ui.pincode

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import securestore.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class EnterPinCodePresenterTest {

    @Test
    fun onlyTheSavedPinUnlocks() {
        FakeAndroidKeyStore.install()
        PinCodeRepository.savePinCode(PinCodeHashUtils.hash("2580"))
        PinCodeRepository.savePinCodeTimestamp(0)
        PinCodeRepository.isEnteredPinCode = false
        val presenter = EnterPinCodePresenter()

        presenter.acceptPinCode("0852")
        assertTrue(PinCodeRepository.isNeedEnteredPinCode())

        presenter.acceptPinCode("2580")
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
        PinCodeRepository.isEnteredPinCode = false
        // The entry time is stored, so the PIN is not asked for again within the timeout.
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
    }
}
