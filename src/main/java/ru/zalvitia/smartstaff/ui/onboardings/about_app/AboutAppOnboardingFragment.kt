/*
 * Shows the title it was created with and closes through the router. Creating it marks the "about
 * the app" onboarding as shown, once per new fragment, not on restore.
 */
package ru.zalvitia.smartstaff.ui.onboardings.about_app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.RouterHolder
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId

/** The "about the app" onboarding under the given title; opening it marks it as shown. */
class AboutAppOnboardingFragment : Fragment(R.layout.fragment_onboarding_about_app) {

    /**
     * Delegated property keyed by KEY_TITLE with an empty default; newInstance sets it before the
     * fragment is added.
     */
    private var title by stringArgument(KEY_TITLE, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On restore savedInstanceState is non-null, so re-creating the screen after a
        // configuration change does not mark it a second time.
        if (savedInstanceState == null) {
            lifecycleScope.launch {
                try {
                    OnboardingsInteractor.markAsShowed(OnboardingId.ABOUT_APP)
                } catch (e: Exception) {
                    logError(this@AboutAppOnboardingFragment, e)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.aboutAppTitleTextView).text = title
        view.findViewById<View>(R.id.aboutAppCloseButton).setOnClickListener { RouterHolder.router.exit() }
    }

    companion object {
        private const val KEY_TITLE = "title"

        /**
         * The title passes through the delegate, not the constructor, so a re-created fragment
         * gets it back by the same key.
         */
        fun newInstance(title: String) = AboutAppOnboardingFragment().apply { this.title = title }
    }
}
