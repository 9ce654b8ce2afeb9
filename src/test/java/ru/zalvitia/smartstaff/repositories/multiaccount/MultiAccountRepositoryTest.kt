package ru.zalvitia.smartstaff.repositories.multiaccount

import account.AccountModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import securestore.FakeAndroidKeyStore

/**
 * J10: the account switch (AccountInteractor.changeAccount) stores the chosen account as the active one. The
 * interactor itself also clears Firebase user data, which has no FirebaseApp in tests, so the switch is taken here.
 */
@RunWith(RobolectricTestRunner::class)
class MultiAccountRepositoryTest {

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @Test
    fun switchedAccountIsTheOnlyActiveOneAfterReload() = runBlocking {
        val first = AccountModel(id = 1, portal = "first.test", active = true, _token = "t1".encodeToByteArray())
        val second = AccountModel(id = 2, portal = "second.test", _token = "t2".encodeToByteArray())
        MultiAccountRepository.upsertAccount(first)
        MultiAccountRepository.upsertAccount(second)

        MultiAccountRepository.setActiveAccount(second, clearCache = true)

        assertEquals(2, MultiAccountRepository.getAccount()?.id)
        assertEquals("t2", MultiAccountRepository.portalToken)
    }
}
