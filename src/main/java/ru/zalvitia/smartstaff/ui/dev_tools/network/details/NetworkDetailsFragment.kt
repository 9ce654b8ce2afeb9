/*
 * Shows the details of one recorded network exchange, a NetworkModel, with a Compose screen, and
 * adds copy and share actions to the activity menu. newInstance stores the model in the fragment
 * arguments, and onViewCreated reads it back into _model before composing the screen. Both menu
 * actions format that same model as plain text, which is built once and then cached. model must
 * not be read before onViewCreated has set it.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.network.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.FragmentNetworkDetailsBinding
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.dev_tools.SharingDataProvider
import ru.zalvitia.smartstaff.ui.dev_tools.network.adapter.NetworkModel

class NetworkDetailsFragment : Fragment(R.layout.fragment_network_details), MenuProvider, SharingDataProvider {

    /**
     * Throws IllegalArgumentException when read before onViewCreated, or when the arguments held
     * no model.
     */
    internal val model: NetworkModel
        get() = requireNotNull(_model) { "Required value was null." }

    private var _model: NetworkModel? = null

    private val binding: FragmentNetworkDetailsBinding by ViewBindingProperty(this, FragmentNetworkDetailsBinding::bind)

    /**
     * Built on the first copy or share and cached after that. The text starts with the url, the
     * date and the "==>>>" marker, then the method, any "name: value" header lines and the body. A
     * "<<<==" response section follows only when a response exists, and any error comes last.
     */
    private val sharingData: String by lazy {
        buildString {
            appendLine(model.url)
            appendLine("Date: ${model.date}")
            appendLine("==>>>")
            appendLine("Method: ${model.request.method}")
            if (model.request.headers.isNotEmpty()) {
                appendLine("Headers:")
                appendLine()
                appendLine(model.request.headers.toList().joinToString("\n") { "${it.first}: ${it.second}" })
            }
            model.request.body?.let { body ->
                appendLine("Body:")
                appendLine()
                append(body)
                appendLine()
                appendLine()
                appendLine()
            }
            model.response?.let { response ->
                appendLine("<<<==")
                appendLine("${response.code}: ${response.codeName}")
                if (response.headers.isNotEmpty()) {
                    appendLine("Headers:")
                    appendLine(response.headers.toList().joinToString("\n") { "${it.first}: ${it.second}" })
                }
                response.body?.let { body ->
                    appendLine("Body:")
                    appendLine()
                    append(body)
                    appendLine()
                    appendLine()
                    appendLine()
                }
            }
            model.error?.let { error ->
                appendLine("Error: $error")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are missing or lack ARG_MODEL, _model stays null, so the model read
        // inside setContent throws.
        _model = arguments
            ?.getParcelable<NetworkModel>(ARG_MODEL)
        // Tied to the view lifecycle, the menu items appear only while the fragment is at least
        // RESUMED and are removed when its view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        binding.composeView.apply {
            // Disposes the composition when the fragment's view tree lifecycle is destroyed, not
            // when the fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    NetworkDetailsScreen(model)
                }
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.network_details_menu, menu)
    }

    override fun onPrepareMenu(menu: Menu) = Unit
    override fun onMenuClosed(menu: Menu) = Unit

    /**
     * Returning true consumes the click for the two handled items, and false leaves other ids to
     * other menu providers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

        return when (menuItem.itemId) {
            R.id.network_details_menu_copy -> {
                copyToClipboard(requireContext(), sharingData)
                true
            }

            R.id.network_details_menu_share -> {
                shareText(requireContext(), sharingData)
                true
            }

            else -> false
        }
    }

    companion object {

        /**
         * The same key must be used by newInstance and onViewCreated.
         */
        private const val ARG_MODEL = "model"

        fun newInstance(model: NetworkModel): NetworkDetailsFragment {
            return NetworkDetailsFragment().apply {
                // The bundle is sized for its single entry.
                arguments = Bundle(1).apply {
                    putParcelable(ARG_MODEL, model)
                }
            }
        }
    }
}
