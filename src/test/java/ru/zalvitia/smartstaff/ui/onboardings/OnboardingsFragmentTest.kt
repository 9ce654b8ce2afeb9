/*
 * Opens the app features list with an active account that has SUDIR enabled. It checks the first
 * and last titles, and that searching by the caller id title leaves only that row. After the query
 * is cleared, a tap on the first row must show the SUDIR screen through a dialog route. A fake
 * Android key store is installed before the account is set.
 */
package ru.zalvitia.smartstaff.ui.onboardings

import account.AccountModel
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import app.navigation.ShowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import securestore.FakeAndroidKeyStore

/** The "app features" list opened by its route (from Settings). */
@RunWith(AppTestRunner::class)
class OnboardingsFragmentTest {

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /**
     * Reads the title of each attached row. A row with no titleTextView would throw.
     */
    private fun RecyclerView.titles() =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }

    @Test(timeout = 60_000)
    fun featuresAreListedFilteredBySearchAndATapOpensTheOnboarding() {
        FakeAndroidKeyStore.install()
        // The active account has SUDIR enabled, and the list is expected to begin with the SUDIR
        // feature.
        MultiAccountRepository.activeAccount = AccountModel(id = 1, active = true, sudirEnabled = true)
        val routes = recordRoutes()
        val fragment = openScreen(Screens.OnboardingsScreen())
        val activity = fragment.requireActivity()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.onboardingsRecyclerView)

        // Waits until at least one row is attached. That first set of titles is kept for the later
        // size check.
        val titles = awaitOnMain { list.titles().takeIf { it.isNotEmpty() } }
        assertEquals(activity.getString(R.string.onboarding_sudir_auth_list_title), titles.first())
        assertEquals(activity.getString(R.string.onboardings_about_app_title), titles.last())

        (fragment as OnboardingsFragment).onQueryChanged(activity.getString(R.string.onboardings_caller_id_title))
        // Waits until exactly one row is attached.
        awaitOnMain { list.titles().singleOrNull() }
        assertEquals(listOf(activity.getString(R.string.onboardings_caller_id_title)), list.titles())

        // An empty query is expected to bring every feature back.
        fragment.onQueryChanged("")
        routes.clear()
        // Waits until as many rows are attached as before the search, so child 0 is the first
        // feature again, then clicks its root view.
        awaitOnMain { list.getChildAt(0)?.takeIf { list.childCount == titles.size } }.findViewById<android.view.View>(R.id.root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The routes are compared by screenKey, because the recorded dialog route holds its own
        // screen object.
        assertEquals(Screens.SudirAuthScreen().screenKey, (routes.single() as ShowDialog).screen.screenKey)
    }
}
