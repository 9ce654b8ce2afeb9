/*
 * Drives AppActivity's start-up through Robolectric against a MockWebServer acting as the portal.
 * The dispatcher records every path and answers /settings (the connection check, with 503 while
 * reachable is false), the feature list each test builds and the current user, and gives an empty
 * data list for anything else. Setup points the app's APIs and the connection checker at that
 * server, makes a test account for portal "localhost" active, clears stored features and drops
 * router commands left by earlier tests. Each test then sets features and onboarding state, starts
 * the activity from its route and uses awaitOnMain to wait for the screen it expects on top of the
 * container.
 */
package ru.zalvitia.smartstaff.ui.app_activity

import account.AccountModel
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.navigation.RouterHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.LocalDate
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.data.api.ConnectionCheckerApi
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.di.ConnectionCheckerClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.OnboardingsRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.app_update.BlockingUpdateFragment
import ru.zalvitia.smartstaff.ui.app_update.UpdateBottomSheetDialog
import ru.zalvitia.smartstaff.ui.onboardings.about_app.AboutAppOnboardingFragment
import ru.zalvitia.smartstaff.ui.password_expiration.PasswordExpirationBottomSheet
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.tabs.TabsFragment
import ru.zalvitia.smartstaff.ui.my_tasks.TasksFragment
import ru.zalvitia.smartstaff.ui.task_detail.TaskDetailFragment
import ru.zalvitia.smartstaff.useLocalApi
import securestore.SecurePreferences

/** Start-up and the tabs, through AppActivity opened by its route. */
@RunWith(AppTestRunner::class)
class AppActivityTest {

    // Start-up work still running may hold a connection open at the end; the rule's shutdown then only warns.
    @get:Rule val server = MockWebServer()
    /**
     * Synchronized because the dispatcher appends on server threads while the test reads on the
     * main thread.
     */
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Volatile because the test writes it while the dispatcher reads it on a server thread.
     */
    @Volatile private var reachable = true

    @Before
    fun signIn() {
        useLocalApi(server)
        // The start-up connection check has its own client on the portal's https address; the test gives it the
        // local server's address, built by the app's own provider and client.
        val checker = RetrofitProvider.createRetrofit(ConnectionCheckerClientDirector().client, server.url("/").toString())
            .create(ConnectionCheckerApi::class.java)
        // RetrofitService's private connectionChecker field is replaced on the object itself, so
        // the start-up check reaches the local server.
        RetrofitService::class.java.getDeclaredField("connectionChecker").apply { isAccessible = true }.set(RetrofitService, checker)
        // The portal "localhost" is what makes a link with domain=localhost count as this portal's
        // link below.
        runBlocking { MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "localhost", _token = "t".encodeToByteArray())) }
        // The stored feature list and local overrides outlive a test: only the features this portal gives count.
        SecurePreferences.featuresPrefs.edit().clear().commit()
        SecurePreferences.permLocalFeaturesPrefs.edit().clear().commit()
        // Commands that earlier tests left pending in the router would reach this activity's navigator first.
        recordRoutes()
        // recordRoutes sets a navigator, which flushes and drops pending commands; removing it at
        // once leaves the router free for the activity's own navigator.
        RouterHolder.routerState.removeNavigator()
    }

    @After
    fun tearDown() = runBlocking { MultiAccountRepository.setActiveAccount(null) }

    /** The portal answers the feature list [features] (JSON items), the user, and an empty list for anything else. */
    private fun portal(vararg features: String) {
        // The rule has already started the server; the dispatcher is read for each request, so
        // setting it here before start() is enough.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Each path is recorded before it is answered, so failed checks are counted too.
                paths += request.path!!
                return when (request.path) {
                    "/settings" -> if (reachable) MockResponse() else MockResponse().setResponseCode(503)
                    "/v6/features" -> MockResponse().setBody("""{"isError":false,"data":[${features.joinToString()}]}""")
                    "/v5/users/me" -> MockResponse().setBody("""{"isError":false,"data":{"id":"u1","email":"ivanov@portal.test"}}""")
                    else -> MockResponse().setBody("""{"isError":false,"data":[]}""")
                }
            }
        }
    }

    /**
     * Builds the update-preference feature. A minimal version of 9999 is what the blocking test
     * uses to make the update required; a recommended-only 9998 makes it offered.
     */
    private fun update(minimal: Int, recommended: Int) =
        """{"key":"androidOsPreference","enabled":true,"version":"1.0","description":"",""" +
            """"data":{"minimalVersion":"$minimal","recommendedVersion":"$recommended","minimalOSVersion":"0"}}"""

    /** The onboarding preferences outlive a test, so each state is written. */
    private fun onboardingsSeenBut(vararg unseen: OnboardingId) = runBlocking {
        // Every known onboarding is saved as shown, except those passed in.
        OnboardingsInteractor.getOnboardings().forEach { OnboardingsRepository.saveOnboarding(it.copy(isShowed = it.onboardingId !in unseen)) }
    }

    private fun start(link: Uri? = null): AppActivity {
        val intent = Screens.AppScreen(link).createIntent(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
    }

    /** The screen on top of the container; the router's Forward replaces it and keeps the one beneath on the back stack. */
    private fun AppActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.appFragmentContainer)

    /** The welcome animation stays at least four seconds, counted on the wall clock. */
    private fun AppActivity.awaitWelcomeEnd() =
        awaitOnMain { findViewById<ViewGroup>(R.id.bottomFrame).takeIf { it.childCount == 0 } }

    @Test(timeout = 60_000)
    fun startUpGreetsThenOpensTheTabsThePortalGivesWithItsPasswordSheetAndAsksForNotifications() {
        // An expiry six days away is what the password-expiration sheet is expected for.
        val expires = LocalDate.now().plusDays(6)
        portal(
            """{"key":"passwordExpirationDate","enabled":true,"version":"1.0","description":"","data":{"date":"${expires}T00:00:00"}}""",
            update(minimal = 0, recommended = 0),
        )
        onboardingsSeenBut()
        // The asked-once marks outlive a test.
        SecurePreferences.notificationPermissionPrefs.edit().clear().commit()
        val activity = start()

        val greeting = awaitOnMain { activity.findViewById<TextView>(R.id.nameTextView) }
        assertTrue(greeting.text.isNotBlank())
        // While the greeting shows, the screen container stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.appFragmentContainer).visibility)

        val tabs = awaitOnMain { activity.shown() as? TabsFragment }
        // The container is shown only after the welcome has left bottomFrame empty.
        activity.awaitWelcomeEnd()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.appFragmentContainer).visibility)
        // Start-up both ran the connection check and fetched the features.
        assertTrue(paths.containsAll(listOf("/settings", "/v6/features")))
        val menu = tabs.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        // Only these three tabs appear, since the features given enable no others.
        assertEquals(listOf(R.id.profile, R.id.colleagues, R.id.settings), (0 until menu.size()).map { menu.getItem(it).itemId })
        // The password sheet opens inside the tabs fragment's child manager, not the activity's.
        awaitOnMain { tabs.childFragmentManager.fragments.filterIsInstance<PasswordExpirationBottomSheet>().singleOrNull() }

        // With the asked-once mark cleared, the activity asks for the notification permission with
        // request code 328.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(328, asked.requestCode)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions.single())
        // Even a denied answer stores the asked-once mark as true.
        activity.onRequestPermissionsResult(328, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(true, SecurePreferences.notificationPermissionPrefs.getBoolean("notifications_permission_request", false))
    }

    @Test(timeout = 60_000)
    fun aRequiredUpdateBlocksOverTheTabsAndItsButtonOpensTheStore() {
        portal(update(minimal = 9999, recommended = 9999))
        onboardingsSeenBut()
        val app = RuntimeEnvironment.getApplication()
        // Setting the install source to this store makes the update button open that store's page
        // for the package.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "ru.vk.store", "ru.vk.store")
        val activity = start()

        val blocking = awaitOnMain { activity.shown() as? BlockingUpdateFragment }
        blocking.requireView().findViewById<View>(R.id.updateButton).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://apps.rustore.ru/app/${app.packageName}", store.dataString)
        // The blocking screen was pushed with the tabs beneath, so popping it reveals them.
        assertTrue(activity.supportFragmentManager.popBackStackImmediate())
        assertTrue(activity.shown() is TabsFragment)
    }

    @Test(timeout = 60_000)
    fun anOfferedUpdateIsShownOverTheTabsOnceTheWelcomeEnds() {
        // Seeing it is remembered beyond the test; this version is offered by no other test.
        portal(update(minimal = 0, recommended = 9998))
        onboardingsSeenBut()
        val offered = start()
        awaitOnMain { offered.shown() as? TabsFragment }
        // The offer is not shown while the welcome is still running.
        assertEquals(null, offered.supportFragmentManager.findFragmentByTag("UpdateBottomSheetDialog"))
        offered.awaitWelcomeEnd()
        awaitOnMain { offered.supportFragmentManager.findFragmentByTag("UpdateBottomSheetDialog") as? UpdateBottomSheetDialog }
    }

    @Test(timeout = 60_000)
    fun anUnseenOnboardingOpensOverTheTabs() {
        portal(update(minimal = 0, recommended = 0))
        // Only ABOUT_APP is left unseen, so it is the onboarding opened over the tabs.
        onboardingsSeenBut(OnboardingId.ABOUT_APP)
        val onboarded = start()
        awaitOnMain { onboarded.shown() as? AboutAppOnboardingFragment }
        assertTrue(onboarded.supportFragmentManager.popBackStackImmediate())
        assertTrue(onboarded.shown() is TabsFragment)
    }

    @Test(timeout = 60_000)
    fun aTaskLinkOfThisPortalOpensTheTaskOverTheTasksListAndOneOfAnotherPortalOnlyTheTabsWithAToast() {
        portal(update(minimal = 0, recommended = 0))
        onboardingsSeenBut(OnboardingId.ABOUT_APP)
        // The link's domain matches the active account's portal "localhost", so the task opens
        // directly.
        val activity = start(Uri.parse("smartstaff://open?type=holidaysForApproving&id=doc1&domain=localhost"))

        val detail = awaitOnMain { activity.shown() as? TaskDetailFragment }
        // The link's id is passed to the task screen as document_id.
        assertEquals("doc1", detail.requireArguments().getString("document_id"))
        assertTrue(activity.supportFragmentManager.popBackStackImmediate())
        // The tasks list sits beneath the detail on the back stack.
        assertTrue(activity.shown() is TasksFragment)

        // A link for another portal only opens the tabs, plus a toast that names that portal.
        val foreign = start(Uri.parse("smartstaff://open?type=holidaysForApproving&id=doc1&domain=other.portal"))
        awaitOnMain { foreign.shown() as? TabsFragment }
        assertEquals(foreign.getString(R.string.toast_foreign_portal, "other.portal"),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageTextView).text.toString())
    }

    @Test(timeout = 60_000)
    fun anUnreachablePortalShowsOneErrorDialogWhoseRetryStartsAgain() {
        // /settings answers 503 until this flag is set back to true.
        reachable = false
        portal(update(minimal = 0, recommended = 0))
        onboardingsSeenBut()
        // The controller is kept so the activity can be paused and resumed below.
        val controller = Robolectric.buildActivity(AppActivity::class.java, Screens.AppScreen().createIntent(RuntimeEnvironment.getApplication())).setup()
        val activity = controller.get()
        val dialog = awaitOnMain { ConfirmationDialog.findDialog(activity.supportFragmentManager) }
        // The error dialog's third button is the support action.
        assertEquals(activity.getString(R.string.layout_error_support), dialog.requireView().findViewById<TextView>(R.id.btnThird).text.toString())
        // Coming back to the app while the error lasts keeps the one dialog.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // After pause and resume there is still exactly one dialog tagged AlertDialog.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "AlertDialog" })

        reachable = true
        // With the portal reachable again, the second button retries start-up, which ends on the
        // tabs with the dialog gone.
        dialog.requireView().findViewById<View>(R.id.btnSecond).performClick()
        awaitOnMain { activity.shown() as? TabsFragment }
        assertEquals(null, ConfirmationDialog.findDialog(activity.supportFragmentManager))
    }
}
