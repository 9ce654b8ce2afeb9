package navigator

import androidx.fragment.app.FragmentActivity
import app.navigation.ShowDialog
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.AppNavigator as CiceroneNavigator
import ru.zalvitia.smartstaff.core.ui.FragmentVisibilityListener

/**
 * Navigator of the app's activities: the router's commands on the fragment container, plus
 * ShowDialog, which opens the screen's dialog over it. A screen shown again by a back is told that
 * it is visible.
 */
open class AppNavigator(activity: FragmentActivity, containerId: Int) : CiceroneNavigator(activity, containerId) {

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        val depth = fragmentManager.backStackEntryCount
        super.applyCommands(commands)
        fragmentManager.executePendingTransactions()
        if (fragmentManager.backStackEntryCount < depth) {
            (fragmentManager.findFragmentById(containerId) as? FragmentVisibilityListener)?.onFragmentVisible()
        }
    }

    override fun applyCommand(command: Command) {
        if (command is ShowDialog) {
            val dialog = command.screen.createDialog(fragmentFactory)
            dialog.isCancelable = command.screen.isCancelable()
            dialog.show(fragmentManager, command.screen.screenKey)
        } else {
            super.applyCommand(command)
        }
    }
}
