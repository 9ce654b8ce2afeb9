package navigator

import androidx.fragment.app.FragmentActivity
import app.navigation.ShowDialog
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.AppNavigator as CiceroneNavigator

/**
 * Navigator of the app's activities: the router's commands on the fragment container, plus
 * ShowDialog, which opens the screen's dialog over it.
 */
open class AppNavigator(activity: FragmentActivity, containerId: Int) : CiceroneNavigator(activity, containerId) {

    override fun applyCommand(command: Command) {
        if (command is ShowDialog) {
            val dialog = command.screen.createDialog(fragmentFactory)
            dialog.isCancelable = command.screen.c()
            dialog.show(fragmentManager, command.screen.screenKey)
        } else {
            super.applyCommand(command)
        }
    }
}
