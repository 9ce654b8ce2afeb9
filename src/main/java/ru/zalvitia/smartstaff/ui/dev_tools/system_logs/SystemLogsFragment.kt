/*
 * Shows the system log as Compose content and attaches an options menu for it. onCreateView
 * returns only an empty ComposeView; onViewCreated then sets the action bar title, registers this
 * fragment as the menu provider and gives the view its content. The menu can clear the shared
 * ThrowableLogger log flow, or build a report through AppInfoReport and then copy it to the
 * clipboard or hand it to the Share screen as a plain-text file.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.system_logs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.update
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.AppInfoReport
import ru.zalvitia.smartstaff.core.utils.ThrowableLogger
import ru.zalvitia.smartstaff.core.utils.extensions.createFileUri
import ru.zalvitia.smartstaff.core.utils.extensions.showToast
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.dev_tools.SharingDataProvider
import ru.zalvitia.smartstaff.ui.dev_tools.menu.DevScreen
import app.navigation.RouterHolder

/**
 * The `SystemLogsFragment` displays the system log.
 */
class SystemLogsFragment : Fragment(), MenuProvider, SharingDataProvider {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(
        context = inflater.context
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            DevScreen.SystemLogs.name

        // Registering with viewLifecycleOwner at RESUMED shows the items only while the view is
        // resumed and removes them when the view is destroyed, so they don't pile up when the view
        // is recreated.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        (view as ComposeView)
            .apply {
                // The composition is disposed when the fragment's view lifecycle is destroyed, not
                // merely when the ComposeView detaches from its window.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent { systemLogsContent() }
            }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.clearItem -> {
                // Swaps in an empty list, so collectors of the shared flow see the cleared log.
                ThrowableLogger.logs.update { emptyList() }
                showToast("Лог очищен")
            }
            R.id.copyItem -> {
                val systemLog = AppInfoReport.buildReport()

                // Copy to clipboard.
                requireContext()
                    .copyToClipboard(systemLog)
                // Toast only up to API 32.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    // From Android 13 the system shows its own confirmation when the clipboard
                    // changes, so a toast there would duplicate it.
                    showToast("Лог скопирован")
                }
            }
            R.id.shareItem -> {
                val systemLog = AppInfoReport.buildReport()

                RouterHolder.router
                    .show(
                        Screens.Share(
                            fileUri = AppState
                                .applicationContext
                                .createFileUri(
                                    fileName = "system-logs.txt",
                                    content = systemLog
                                ),
                            shareType = "text/plain"
                        )
                    )
            }
            else -> return false
        }
        // True tells the menu host the item was handled; unknown ids returned false above so other
        // providers can take them.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.systemlog_menu, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
    }

    override fun onMenuClosed(menu: Menu) {
    }
}
