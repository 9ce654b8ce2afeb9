package ru.zalvitia.smartstaff.ui.holiday

import account.AccountModel
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository

class HolidayHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppBaseTheme)
        super.onCreate(savedInstanceState)
    }
}

/** Opens the fragment that [screen] (a route of ui/Screens.kt) creates, in a fresh host activity. */
fun openScreen(screen: FragmentScreen): Fragment =
    Robolectric.buildActivity(HolidayHostActivity::class.java).setup().get().let { show(it, screen) }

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
 * Records the router's commands from here on. Setting the navigator flushes commands that earlier
 * tests left pending, and those are dropped; [signOut] removes it.
 */
fun recordRoutes(): MutableList<Command> {
    // Presenters may route from their IO scope while the test reads on the main thread.
    val recorded = CopyOnWriteArrayList<Command>()
    RouterHolder.routerState.setNavigator(object : Navigator {
        override fun applyCommands(commands: Array<out Command>) { recorded += commands }
    })
    recorded.clear()
    return recorded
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
