package ru.zalvitia.smartstaff.ui.holiday.other.signing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zalvitia.smartstaff.core.utils.extensions.setFragmentResultListener
import ru.zalvitia.smartstaff.interactors.holiday.rescheduling.signing.HolidaySingingDataEntity

/**
 * Opens the holiday document signing screen and listens for its result. The request key comes from
 * the receiving Fragment, so the screen and the listener must be built from the same instance.
 */
internal interface HolidaySigningFragmentResultScope {

    fun Fragment.HolidaySigningScreen(
        data: HolidaySingingDataEntity,
        requestKey: String = HolidaySigningFragment.createFragmentResultRequestKey(System.identityHashCode(this))
    ) = FragmentScreen { HolidaySigningFragment.newInstance(requestKey, data) }

    fun Fragment.setOnDocumentSignedFragmentResultListener(
        fragmentManager: FragmentManager = parentFragmentManager,
        requestKey: String = HolidaySigningFragment.createFragmentResultRequestKey(System.identityHashCode(this)),
        onDocumentSigned: () -> Unit,
    ) {
        setFragmentResultListener(fragmentManager, requestKey) { _, _ -> onDocumentSigned() }
    }
}
