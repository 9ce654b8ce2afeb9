/*
 * Shows this device's push token in a Compose view inside a fragment layout and opens a screen for
 * sending a push. onViewCreated sets the toolbar title, ties the composition to the view's
 * lifetime, builds the content, then wires the floating button. The token starts empty and is
 * filled by a one-time fetch.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.FragmentPushLoggingBinding
import ru.zalvitia.smartstaff.repositories.FirebaseTokenRepository
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.dev_tools.DevToolsActivity
import ru.zalvitia.smartstaff.ui.dev_tools.SharingDataProvider

class PushLoggingFragment :
    Fragment(R.layout.fragment_push_logging),
    SharingDataProvider {

    private val binding by ViewBindingProperty(this, FragmentPushLoggingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.title = "Push уведомления"
        // Disposes the composition with the fragment's view rather than the fragment, so a
        // recreated view gets a fresh composition.
        binding.contentView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        initViewContent()
        binding.pushLogggingFab.setOnClickListener { openSendPushFragment(this, it) }
    }

    private fun initViewContent() {
        binding.contentView.setContent {
            AppTheme {
                // Kept across recompositions; it stays empty until the fetch below completes, so
                // the first frame shows no token.
                val tokenText = remember { mutableStateOf("") }
                PushLoggingScreen(tokenText.value, ::shareText, ::copyToClipboard)
                // Keyed on Unit, so the fetch runs once per composition and is cancelled if the
                // composition is disposed first.
                LaunchedEffect(Unit) {
                    tokenText.value = FirebaseTokenRepository.getFirebaseToken()
                }
            }
        }
    }

    companion object {
        /**
         * Replaces this screen with SendPushFragment and adds the swap to the back stack so Back
         * returns here; the host must be DevToolsActivity or the cast throws.
         */
        @JvmStatic
        fun openSendPushFragment(fragment: PushLoggingFragment, view: View) {
            (fragment.requireActivity() as DevToolsActivity).supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    SendPushFragment(),
                    SendPushFragment::class.simpleName
                )
                .addToBackStack("transaction_${SendPushFragment::class.simpleName}")
                .commit()
        }
    }
}
