/*
 * Each permission row starts its own system request through CallerIdPermissionsRequest. Any grant
 * calls the same presenter callback. The presenter is bound only while the fragment is resumed and
 * answers through the show methods, which draw a row as done. The presenter is destroyed only when
 * the screen leaves for good.
 */
package ru.zalvitia.smartstaff.ui.onboardings.caller_id

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.caller_id.CallerIdPermissionsRequest
import java.util.UUID

/**
 * Caller ID onboarding: one row per permission that caller ID needs, each asking for it on tap.
 * The presenter enables caller ID once all of them are granted.
 */
class CallerIdOnboardingFragment : Fragment(R.layout.fragment_onboarding_caller_id), CallerIdOnboardingView {

    private lateinit var presenter: CallerIdOnboardingPresenter
    private lateinit var callerIdPermissions: CallerIdPermissionsRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A presenter already on this instance is kept; one is created only when missing.
        if (!::presenter.isInitialized) presenter = CallerIdOnboardingPresenter()
        // The request object is built from the host activity and observes this fragment's
        // lifecycle, so it follows the fragment's start and stop.
        callerIdPermissions = CallerIdPermissionsRequest(requireActivity())
        lifecycle.addObserver(callerIdPermissions)
        // One callback serves all three permissions; the presenter itself tells which are granted.
        val onGranted = { presenter.permissionGranted() }
        callerIdPermissions.setPermissionAllowedCallbacks(onGranted, onGranted, onGranted)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.readPhoneStateButton).setOnClickListener { callerIdPermissions.requestReadPhoneStatePermission() }
        view.findViewById<View>(R.id.callScreeningRoleButton).setOnClickListener { callerIdPermissions.requestCallScreeningRole() }
        view.findViewById<View>(R.id.drawOverlaysButton).setOnClickListener { callerIdPermissions.requestDrawOverlayPermission() }
        view.findViewById<View>(R.id.closeButton).setOnClickListener { presenter.onCloseButtonClicked() }
    }

    /**
     * Bound from onResume to onPause only, so presenter calls reach the view only while it is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    /**
     * Skipped on a configuration change; the presenter is destroyed only when the activity
     * finishes or the fragment is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isFinishing || isRemoving) presenter.destroyPresenter()
    }

    /**
     * Each call returns a new random id.
     */
    override fun generateViewId(): String = UUID.randomUUID().toString()

    override fun showReadPhoneStatePermission(isGranted: Boolean) = showGranted(R.id.readPhoneStateButton, isGranted)

    override fun showCallScreeningRolePermission(isGranted: Boolean) = showGranted(R.id.callScreeningRoleButton, isGranted)

    override fun showDrawOverlaysPermission(isGranted: Boolean) = showGranted(R.id.drawOverlaysButton, isGranted)

    override fun showCallerIdEnabledMessage() {
        Toast.makeText(requireContext(), R.string.onboardings_caller_id_enabled, Toast.LENGTH_SHORT).show()
    }

    /** A granted permission's row is shown done and no longer asks. */
    private fun showGranted(buttonId: Int, isGranted: Boolean) {
        // Does nothing when the view is not created yet or is already destroyed.
        view?.findViewById<TextView>(buttonId)?.apply {
            isEnabled = !isGranted
            // Granted rows get a check icon at the end and become disabled; otherwise the end icon
            // is cleared and the row can be tapped again.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isGranted) android.R.drawable.checkbox_on_background else 0, 0)
        }
    }
}
