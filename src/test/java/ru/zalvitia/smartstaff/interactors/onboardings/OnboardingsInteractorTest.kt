/*
 * Tests start-up onboardings. getOnboardingForStartUp returns an onboarding not yet marked as
 * shown, markAsShowed takes it out of that pick, and null comes when none is left. The SUDIR
 * onboarding follows the active account: with sudirEnabled it leads the start-up list. After a
 * login with SUDIR it is left out of start-up but stays first in the full list. The active account
 * is set on MultiAccountRepository before anything is read.
 */
package ru.zalvitia.smartstaff.interactors.onboardings

import account.AccountModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.OnboardingsRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import securestore.FakeAndroidKeyStore

/** Start-up onboardings and the SUDIR onboarding rule. */
@RunWith(AppTestRunner::class)
class OnboardingsInteractorTest {

    /**
     * The fake keystore is installed before each test, ahead of any stored preference.
     */
    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @Test
    fun startUpShowsEachUnseenOnboardingOnce() = runBlocking {
        // The active account is set before onboardings are read or saved.
        MultiAccountRepository.activeAccount = AccountModel(id = 1, active = true)
        // The onboarding preferences outlive a test: all start unseen.
        OnboardingsInteractor.getOnboardings().forEach { OnboardingsRepository.saveOnboarding(it.copy(isShowed = false)) }
        // Chat's onboarding depends on the portal's chat feature, which other tests switch on.
        OnboardingsInteractor.markAsShowed(OnboardingId.CHAT)

        // With chat marked, ABOUT_APP is picked first.
        assertEquals(OnboardingId.ABOUT_APP, OnboardingsInteractor.getOnboardingForStartUp()!!.onboardingId)
        OnboardingsInteractor.markAsShowed(OnboardingId.ABOUT_APP)
        // Once ABOUT_APP is marked, CALLER_ID comes next.
        assertEquals(OnboardingId.CALLER_ID, OnboardingsInteractor.getOnboardingForStartUp()!!.onboardingId)
        OnboardingsInteractor.markAsShowed(OnboardingId.CALLER_ID)
        // Null once every start-up onboarding has been marked.
        assertNull(OnboardingsInteractor.getOnboardingForStartUp())
    }

    @Test
    fun sudirOnboardingIsOfferedAtStartUpOnlyBeforeSudirLogin() = runBlocking {
        // SUDIR enabled but no SUDIR login yet.
        MultiAccountRepository.activeAccount = AccountModel(id = 1, active = true, sudirEnabled = true)
        // Before that login, SUDIR_AUTH leads the start-up list.
        assertEquals(OnboardingId.SUDIR_AUTH, OnboardingsRepository.getOnboardingsForStartUp().first().onboardingId)

        // Same account after a SUDIR login.
        MultiAccountRepository.activeAccount = AccountModel(id = 1, active = true, sudirEnabled = true, authtorisedWithSudir = true)
        // After the login, SUDIR_AUTH is gone from the start-up list.
        assertEquals(false, OnboardingsRepository.getOnboardingsForStartUp().any { it.onboardingId == OnboardingId.SUDIR_AUTH })
        // The full list still starts with SUDIR_AUTH; only the start-up pick drops it.
        assertEquals(OnboardingId.SUDIR_AUTH, OnboardingsInteractor.getOnboardings().first().onboardingId)
    }
}
