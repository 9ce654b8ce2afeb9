/*
 * Shows a confirmation screen after subscribing to a colleague, built from a colleague name, a
 * reminder term and a list of targets. newInstance stores these through the argument delegates,
 * and onViewCreated reads them back, wraps them in SuccessfulSubscribeMessage and lets it build
 * the message text from the resources. The close icon and the button both leave through the shared
 * router.
 */
package ru.zalvitia.smartstaff.ui.colleague.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.Fragment
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArrayListArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentSuccessfulSubscribeBinding
import ru.zalvitia.smartstaff.ui.colleague.model.SuccessfulSubscribeMessage

class SuccessfulSubscribeFragment : Fragment(R.layout.fragment_successful_subscribe) {

    private val binding by ViewBindingProperty(this, FragmentSuccessfulSubscribeBinding::bind)

    /**
     * These are assigned in newInstance before the fragment is shown and read again in
     * onViewCreated.
     */
    private var argumentColleagueName by stringArgument("colleague_name", "")
    private var argumentTermForRemindState by intArgument(0, "term_for_remind_state")
    private var argumentTargets by stringArrayListArgument("targets", ArrayList())

    /**
     * The router is taken from RouterHolder once, when the fragment object is constructed.
     */
    private val router = RouterHolder.router

    private fun back() {
        router.goBack()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order here is name, targets, term, unlike newInstance, which takes name, term,
        // targets.
        val data = SuccessfulSubscribeMessage(argumentColleagueName, argumentTargets, argumentTermForRemindState)
        binding.businessCalendarTitleTextView.text = resources.getString(R.string.colleague_successful_subscribe_title)
        binding.messageTextView.text = data.getMessage(resources)
        binding.closeImageView.setClickListenerWithFeedback { back() }
        binding.gotItButton.setClickListenerWithFeedback { back() }
    }

    companion object {
        fun newInstance(
            colleagueName: String,
            termForRemindState: Int,
            targets: List<String>
        ) = SuccessfulSubscribeFragment().apply {
            argumentColleagueName = colleagueName
            argumentTermForRemindState = termForRemindState
            // Copied into an ArrayList because the argument property holds an ArrayList, while
            // callers may pass any List.
            argumentTargets = ArrayList(targets)
        }
    }
}
