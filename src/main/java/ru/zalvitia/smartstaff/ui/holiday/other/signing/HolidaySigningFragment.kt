/*
 * Shows the document of a holiday rescheduling and signs it. Title, subtitle, button text and
 * document id come from the parcelable data argument, and the request key comes from the string
 * argument. A successful sign posts an empty fragment result under that key to the parent fragment
 * manager and then exits. The opener's listener must be registered under the same key. On failure
 * the button is enabled again and a toast shows the error description.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.signing

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.RouterHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.holiday.rescheduling.signing.HolidaySingingDataEntity
import ru.zalvitia.smartstaff.repositories.holiday.rescheduling.HolidayReschedulingPeriodSelectionRepository

/**
 * Shows the document of a holiday rescheduling and signs it; on success the opener's result
 * listener is told and the screen closes.
 */
class HolidaySigningFragment : Fragment(R.layout.fragment_holiday_signing) {

    /**
     * Empty by default. newInstance sets it.
     */
    private var argumentRequestKey by stringArgument(key = "requestKey", defaultValue = "")
    /**
     * Null when the argument is missing.
     */
    private var argumentData by parcelableArgument<HolidaySingingDataEntity?>(null, "signingData")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without data, no text is set and the button gets no listener.
        val data = argumentData ?: return
        view.findViewById<TextView>(R.id.signingTitleTextView).text = data.title
        view.findViewById<TextView>(R.id.signingSubtitleTextView).text = data.subtitle
        val signButton = view.findViewById<Button>(R.id.signButton)
        signButton.text = data.textButton
        signButton.setOnClickListener {
            // Disabled for the whole request so a second tap cannot sign twice. It is enabled
            // again only on failure.
            signButton.isEnabled = false
            // Runs in the view's lifecycle scope, so leaving the view cancels the request. The
            // cancellation is rethrown so it is not shown as an error.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    HolidayReschedulingPeriodSelectionRepository.signDocument(data.documentId)
                    // The empty bundle carries nothing: the result itself is the signal. It is
                    // posted before exit, while the fragment still has its parent manager.
                    parentFragmentManager.setFragmentResult(argumentRequestKey, bundleOf())
                    RouterHolder.router.exit()
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    logError(this@HolidaySigningFragment, error)
                    signButton.isEnabled = true
                    // The exception is turned into an AppError, whose description is resolved
                    // against the context.
                    val message = AppError.ErrorFactory.fromThrowableOrDefault(error, null).descriptionHolder
                    Toast.makeText(requireContext(), message.resolve(requireContext()), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * For example, id 12345 gives "HolidaySigning-12345".
         */
        fun createFragmentResultRequestKey(id: Int) = "HolidaySigning-$id"

        /**
         * Arguments are stored by the delegates before the fragment is shown.
         */
        fun newInstance(requestKey: String, data: HolidaySingingDataEntity) = HolidaySigningFragment().apply {
            argumentRequestKey = requestKey
            argumentData = data
        }
    }
}
