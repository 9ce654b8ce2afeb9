package ru.zalvitia.smartstaff.ui.holiday

import account.AccountModel
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** Opens the fragment that [screen] (a route of ui/Screens.kt) creates, in a fresh host activity. */
fun openScreen(screen: FragmentScreen): Fragment =
    Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get().let { show(it, screen) }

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
 * anyone else to the login screen); the router's commands from then on go to [routes] (commands
 * left pending by earlier tests are dropped).
 */
fun openScreen(screen: FragmentScreen, routes: MutableList<Command>): Pair<ScreenHostActivity, Fragment> {
    MultiAccountRepository.activeAccount = AccountModel(id = 1, portal = "localhost", _token = "t".encodeToByteArray())
    RouterHolder.routerState.setNavigator(object : Navigator {
        override fun applyCommands(commands: Array<out Command>) { routes += commands }
    })
    routes.clear()
    val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
    return activity to activity.show(screen)
}

/** Adds the fragment of [screen] on top of the host's content. */
fun AppCompatActivity.show(screen: FragmentScreen): Fragment = show(this, screen)

/** The screen that a recorded Forward command opens, and a fragment made by it. */
val Command.forwardedScreen: FragmentScreen
    get() = (this as Forward).screen as FragmentScreen

val Command.forwardedFragment: Fragment
    get() = forwardedScreen.createFragment(FragmentFactory())
