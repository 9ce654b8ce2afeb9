/*
 * Stores a theme code in AppThemeRepository's preferences, then reads the first mode that a new
 * AppThemeInteractor sends. Known codes must map back to their mode, and an unmatched code must
 * fall back to SYSTEM.
 */
package ru.zalvitia.smartstaff.core.domain.app_theme

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class AppThemeInteractorTest {

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    /**
     * commit writes synchronously, so the value is stored before the interactor reads it.
     * fetchThemeMode runs on Default while the caller blocks on the first value from modeSender,
     * then the job is cancelled.
     */
    private fun firstModeAfterStoring(code: Int): AppThemeMode = runBlocking {
        // Stored the way SettingsPresenter.setThemeMode stores the choice.
        AppThemeRepository.preferences.edit().putInt("themeMode", code).commit()
        val interactor = AppThemeInteractor()
        val job = launch(Dispatchers.Default) { interactor.fetchThemeMode() }
        interactor.modeSender.receive().also { job.cancel() }
    }

    @Test
    fun chosenThemeIsReadBack() {
        assertEquals(AppThemeMode.DARK, firstModeAfterStoring(AppThemeMode.DARK.code))
        assertEquals(AppThemeMode.LIGHT, firstModeAfterStoring(AppThemeMode.LIGHT.code))
    }

    @Test
    fun unknownStoredCodeFallsBackToTheSystemTheme() {
        assertEquals(AppThemeMode.SYSTEM, firstModeAfterStoring(7))
    }
}
