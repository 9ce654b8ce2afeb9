/*
 * Tests the portal list screen: fetching it from a global MockWebServer, choosing a portal,
 * searching, sorting, opening the address sheet and support, and falling back to Remote Config. A
 * second MockWebServer plays the chosen portal over https. The app's base OkHttp client is a lazy
 * value, so the class swaps that lazy's stored value through reflection for a client built while
 * SSL checks are off. The app's own client is written back after each test. Teardown also removes
 * the navigator, resets both feature repositories and shuts the portal server.
 */
package ru.zalvitia.smartstaff.ui.login.portal

import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.data.firebase.RemoteConfig
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.HttpClientBuilders
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.login.portal.adapters.PortalsListAdapter
import ru.zalvitia.smartstaff.ui.login.portal.dialogs.EnterPortalAddressBottomDialog
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.tap
import ru.zalvitia.smartstaff.useLocalGlobalApi
import securestore.FakeAndroidKeyStore

/** The portal list is shown; the chosen portal is checked and its sign-in screen opens. */
@RunWith(AppTestRunner::class)
class LoginPortalFragmentTest {

    @get:Rule val global = MockWebServer()
    // Started by the test itself, once it serves https.
    private val portal = MockWebServer()
    /**
     * Filled by openPortalList with the commands recordRoutes captures; the tests read the last
     * one.
     */
    private var routes: List<Command> = emptyList()
    private val baseClient = BaseOkHttpClientDirector.client
    /**
     * Reflective handle on the _value field in which the lazy keeps its computed value; writing it
     * changes what client.value returns.
     */
    private val baseClientValue = baseClient.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    /**
     * The app's own client, saved before each test and written back after it.
     */
    private var appBaseClient: Any? = null

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        PortalFeaturesRepository.resetFeatures()
        GlobalFeaturesRepository.resetFeatures()
        // Puts the app's client back, so the client built for one test does not reach the others.
        baseClientValue.set(baseClient, appBaseClient)
        portal.shutdown()
    }

    @Before
    fun keystore() {
        FakeAndroidKeyStore.install()
        // The app's client, built here if no earlier test did: the lazy's builder is gone once it has run.
        appBaseClient = baseClient.value
    }

    private fun openPortalList(): View {
        useLocalGlobalApi(global)
        routes = recordRoutes()
        // The portal list's content is looked up under layoutContent, which is where the helpers
        // below start their searches.
        return openScreen(Screens.LoginPortalScreen()).requireView().findViewById(R.id.layoutContent)
    }

    private fun View.firstRowName(): String {
        val rows = findViewById<RecyclerView>(R.id.serverListRecyclerView)
        // Row 0 may not be bound yet when the list arrives from the server, so the lookup is
        // retried until it is.
        val row = awaitOnMain { rows.findViewHolderForAdapterPosition(0) }
        return row.itemView.findViewById<TextView>(R.id.serverNameTextView).text.toString()
    }

    @Test(timeout = 60_000)
    fun theChosenPortalIsCheckedAndItsSignInOpens() {
        // Portals are reached over https only: the local portal serves a self-signed certificate, which the portal
        // feature "no SSL check" accepts in the clients the app builds while it is on.
        val password = "localhost".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        keys.load(LoginPortalFragmentTest::class.java.getResourceAsStream("/localhost.p12"), password)
        // The key pair from the test resource localhost.p12 gives the server side its certificate;
        // the SSLContext below is given no trust managers.
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers
        // With false as the second argument, the server speaks TLS directly instead of acting as a
        // tunnelling proxy.
        portal.useHttps(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }.socketFactory, false)
        // answerEach is given the settings reply for the portal's requests, however many the app
        // makes.
        portal.answerEach { """{"oAuth":{"loginButtonTitle":"","logoutURL":"","loginURL":"","enabled":false}}""" }
        portal.start()
        // The feature is switched on before the replacement base client is built below.
        PortalFeaturesRepository.enableFeature(PortalFeatureConstModel.FEATURE_DISABLE_SSL_CHECK, true)
        // The portal clients send a user agent built from the device's ANDROID_ID, which Robolectric has not.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // A client built with a 30-second setting while the feature is on takes the place of the
        // app's lazily built one.
        baseClientValue.set(baseClient, HttpClientBuilders.createBuilder(30).build())
        // With universal login off, the portal list is the first screen, which the layout check
        // below depends on.
        GlobalFeaturesRepository.enableFeature(GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN, false)
        // The address has no scheme; it is stored as the accepted portal URL in exactly this form.
        val address = "localhost:${portal.port}"
        global.enqueue(MockResponse().setBody("""[{"displayName":"Portal A","url":"$address","logoUrl":"","chatUrl":""}]"""))

        val content = openPortalList()
        assertEquals("Portal A", content.firstRowName())
        // As the first screen without universal enter, the portal list's scroll view ends above the bottom block.
        val scroll = content.findViewById<View>(R.id.scrollView).layoutParams as ConstraintLayout.LayoutParams
        // bottomToTop set to llBottom is the first-screen layout; it is checked before the choose
        // button is pressed.
        assertEquals(R.id.llBottom, scroll.bottomToTop)
        content.findViewById<View>(R.id.chooseButton).performClick()

        val route = awaitOnMain { routes.lastOrNull() as? Forward }
        assertEquals(Screens.LoginCredentialsScreen(true).screenKey, route.screen.screenKey)
        assertEquals(address, PortalsRepository.getAcceptedPortalUrl())
        // The settings request reaching the https portal shows the handshake with the self-signed
        // certificate succeeded.
        assertEquals("/mobileproxy/hs/mobileproxy/settings", portal.takeRequest().path)
    }

    @Test(timeout = 60_000)
    fun aSearchWithoutMatchSaysSoAndTheAddressIsTypedInItsOwnSheet() {
        global.enqueue(MockResponse().setBody("""[{"displayName":"Portal A","url":"a.test","logoUrl":"","chatUrl":""}]"""))
        val content = openPortalList()
        content.firstRowName()
        val search = content.rootView.findViewById<TextView>(R.id.etSearch)

        // Setting the text runs the filter; no portal matches, and awaitOnMain waits until the
        // not-found block is shown.
        search.text = "nowhere"
        val notFound = awaitOnMain { content.findViewById<View>(R.id.llSearchNotFound).takeIf { it.isShown } }
        assertEquals(listOf(search.context.getString(R.string.common_not_found)), notFound.shownTexts())

        // The search is cleared first, then the enter-address row is tapped.
        search.text = ""
        content.findViewById<View>(R.id.llEnterPortalAddress).tap()
        val fragment = content.findFragment<LoginPortalFragment>()
        // The sheet is a child fragment of the portal fragment and appears asynchronously, so it
        // is awaited.
        val sheet = awaitOnMain { fragment.childFragmentManager.fragments.firstOrNull { it is EnterPortalAddressBottomDialog } }
        val address = sheet.requireView().findViewById<View>(R.id.addressEditText)
        // The width is awaited until it is above zero, because layout happens later; then it must
        // equal the parent's width.
        assertEquals((address.parent as View).width, awaitOnMain { address.width.takeIf { it > 0 } })
    }

    @Test(timeout = 60_000)
    fun theSearchIsClearedWithTheCrossTheListSortsByNameKeepingTheChoiceAndSupportOpens() {
        global.enqueue(MockResponse().setBody("""[{"displayName":"Portal B","url":"b.test","logoUrl":"","chatUrl":""},{"displayName":"Portal A","url":"a.test","logoUrl":"","chatUrl":""}]"""))
        val content = openPortalList()
        // Portal B comes first, so the list keeps the server's order until a sort is picked.
        assertEquals("Portal B", content.firstRowName())
        val search = content.rootView.findViewById<TextView>(R.id.etSearch)
        // The search field takes its parent's full width.
        assertEquals((search.parent as View).width, search.width)

        search.text = "Portal"
        content.rootView.findViewById<View>(R.id.ivSearchClose).tap()
        assertEquals("", search.text.toString())

        content.findViewById<View>(R.id.ivSorting).tap()
        val byName = search.context.getString(R.string.login_portal_sorted_mode_name)
        // The sort choices open in a popup window; its item with the by-name label is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findTextView(byName)!!.tap()
        // The re-sort is applied asynchronously, so the test waits until Portal A comes first.
        awaitOnMain { content.firstRowName().takeIf { it == "Portal A" } }
        // The chosen portal (Portal B, the first row) stays checked in its new row; a tap on another row checks it
        // alone, and that portal is the one «Выбрать» takes.
        val rows = content.findViewById<RecyclerView>(R.id.serverListRecyclerView)
        // Lists the names of all rows whose selectRadioButton is checked.
        fun checked() = rows.rows().filter { it.findViewById<CheckBox>(R.id.selectRadioButton).isChecked }
            .map { it.findViewById<TextView>(R.id.serverNameTextView).text.toString() }
        assertEquals(listOf("Portal B"), checked())
        rows.findTextView("Portal A")!!.tap()
        assertEquals(listOf("Portal A"), awaitOnMain { checked().takeIf { "Portal A" in it } })
        // The adapter's selected portal follows the tap, which is what the choose button takes.
        assertEquals("a.test", (rows.adapter as PortalsListAdapter).getSelectedPortal()?.url)

        content.rootView.findViewById<View>(R.id.ivSupport).tap()
        // The support tap forwards synchronously, so the last recorded command is read without
        // waiting.
        assertEquals(Screens.SupportScreen().screenKey, (routes.last() as Forward).screen.screenKey)
    }

    @Test(timeout = 60_000)
    fun withoutTheServerListThePortalsComeFromRemoteConfig() {
        // The global server answers the list request with HTTP 500, so the screen has to use the
        // Remote Config list.
        global.enqueue(MockResponse().setResponseCode(500))
        // RemoteConfig sets its own (empty) defaults when first read; the list the owner's Remote Config would give
        // is set after those have landed.
        RemoteConfig.getPortalsList()
        Thread.sleep(500)
        val set = FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(mapOf("serverListV2" to """[{"displayName":"Portal RC","url":"rc.test"}]"""))
        // setDefaultsAsync returns a Task; the test waits until it completes before it opens the
        // screen.
        awaitOnMain { set.takeIf { it.isComplete } }

        assertEquals("Portal RC", openPortalList().firstRowName())
    }
}
