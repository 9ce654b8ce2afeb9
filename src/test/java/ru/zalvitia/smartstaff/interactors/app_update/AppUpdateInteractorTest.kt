/*
 * Drives AppUpdateInteractor.resolveUpdateType through the portal features endpoint. portalOffers
 * queues one features reply holding an androidOsPreference feature with a minimal and a
 * recommended version, then loads it through PortalFeaturesRepository. The interactor reads that
 * information for its decision. Before the first load the test installs a keystore, gives the
 * device an id, accepts a portal and points the primary API at the server. A recommended version
 * above the app's is offered per destination until lastSeenUpdateRepository records it for that
 * destination. A minimal version above the app's gives a required update even after it was seen.
 */
package ru.zalvitia.smartstaff.interactors.app_update

import android.provider.Settings
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor.AppUpdateDestination
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class AppUpdateInteractorTest {

    /**
     * No useLocalApi here; the test builds the portal API itself against this server.
     */
    @get:Rule val server = MockWebServer()

    /**
     * runBlocking makes the features load finish before the caller asks for a decision.
     */
    private fun portalOffers(minimal: Int, recommended: Int) = runBlocking {
        server.answer(
            """[{"key":"androidOsPreference","enabled":true,"version":"1.0","description":"",""" +
                """"data":{"minimalVersion":"$minimal","recommendedVersion":"$recommended","minimalOSVersion":"0"}}]"""
        )
        PortalFeaturesRepository.loadFeatures()
    }

    @Test
    fun aRecommendedUpdateIsOfferedOncePerPlaceAndANewerMinimumBlocks() {
        // The fake keystore goes in before any repository is touched.
        FakeAndroidKeyStore.install()
        // A device always has an id; the portal client's User-Agent header reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1")
        // The portal is accepted before the API is built and before the first request.
        runBlocking { PortalsRepository.setAcceptedPortalUrl("portal.test") }
        // The portal API built by the project's provider, pointed at the local server.
        SmartStaffApiProvider.primaryApi =
            SmartStaffApiProvider.createSmartStaffApi(server.url("/mobileproxy/").toString(), false)
        // A single interactor is used throughout, so what it records as seen carries across both
        // offers.
        val interactor = AppUpdateInteractor()

        portalOffers(minimal = 0, recommended = 9999)
        // The load asks v6/features under the /mobileproxy/ base given to the API.
        assertEquals("/mobileproxy/v6/features", server.takeRequest().path)
        // 9999 is above the app's version and 0 is not, so only the recommended update applies.
        assertEquals(AppUpdateType.AVAILABLE_UPDATE, interactor.resolveUpdateType(AppUpdateDestination.APP_START))
        // The offered update is marked as seen for APP_START only.
        interactor.lastSeenUpdateRepository.updateLastSeenVersion(
            AppUpdateDestination.APP_START, interactor.currentAppUpdateRepository.currentAppUpdateInfo.appUpdateEntity
        )
        assertEquals(AppUpdateType.NOT_REQUIRED, interactor.resolveUpdateType(AppUpdateDestination.APP_START))
        // SETTINGS has not seen it, so it is still offered there.
        assertEquals(AppUpdateType.AVAILABLE_UPDATE, interactor.resolveUpdateType(AppUpdateDestination.SETTINGS))

        // Same seen record, but now the minimal version is also above the app's.
        portalOffers(minimal = 9999, recommended = 9999)
        // A required update is not silenced by having seen the offer.
        assertEquals(AppUpdateType.REQUIRED_UPDATE, interactor.resolveUpdateType(AppUpdateDestination.APP_START))
    }
}
