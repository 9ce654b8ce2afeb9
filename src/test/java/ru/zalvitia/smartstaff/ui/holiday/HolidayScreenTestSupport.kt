package ru.zalvitia.smartstaff.ui.holiday

import account.AccountModel
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.runBlocking
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes

/** Adds the fragment of [screen] over what [activity] shows, as a Forward to it would. */
fun show(activity: FragmentActivity, screen: FragmentScreen): Fragment {
    val manager = activity.supportFragmentManager
    val fragment = screen.createFragment(manager.fragmentFactory)
    manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/**
 * Signs an account in, as after login: without a token every request sends the user to login.
 * [signOut] after the test.
 */
fun signIn() = runBlocking {
    MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "localhost", _token = "tok".encodeToByteArray()))
}

/** Signs the account out and stops recording routes. */
fun signOut() {
    RouterHolder.routerState.removeNavigator()
    runBlocking { MultiAccountRepository.setActiveAccount(null) }
}

/**
 * Waits for the router to be sent forward to a fragment screen and gives that screen. Activity
 * screens (login, sharing) that other tests' late requests may route to are passed over.
 */
fun MutableList<Command>.awaitForward(): FragmentScreen {
    val forward = awaitOnMain { filterIsInstance<Forward>().firstOrNull { it.screen is FragmentScreen } }
    remove(forward)
    return forward.screen as FragmentScreen
}

/**
 * Opens [screen], a route of ui/Screens.kt, in a new host for a signed-in user (the API sends
 * anyone else to the login screen); gives the host, the fragment and the router's commands from
 * then on (commands left pending by earlier tests are dropped).
 */
fun openSignedIn(screen: FragmentScreen): Triple<ScreenHostActivity, Fragment, MutableList<Command>> {
    MultiAccountRepository.activeAccount = AccountModel(id = 1, portal = "localhost", _token = "t".encodeToByteArray())
    val routes = recordRoutes()
    val fragment = openScreen(screen)
    return Triple(fragment.requireActivity() as ScreenHostActivity, fragment, routes)
}

/** Adds the fragment of [screen] on top of the host's content. */
fun AppCompatActivity.show(screen: FragmentScreen): Fragment = show(this, screen)

/** The screen that a recorded Forward command opens, and a fragment made by it. */
val Command.forwardedScreen: FragmentScreen
    get() = (this as Forward).screen as FragmentScreen

val Command.forwardedFragment: Fragment
    get() = forwardedScreen.createFragment(FragmentFactory())
