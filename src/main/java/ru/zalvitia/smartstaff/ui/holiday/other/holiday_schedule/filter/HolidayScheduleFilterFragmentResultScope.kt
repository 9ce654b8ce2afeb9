/*
 * Lets a fragment open the holiday schedule filter screen and get the applied filter back through
 * the fragment result API. Both sides are paired by a request key built from the calling
 * fragment's identity hash.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.core.utils.extensions.setFragmentResultListener
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterStateEntity
import ru.zalvitia.smartstaff.ui.Screens

internal interface HolidayScheduleFilterFragmentResultScope {

    /**
     * The default key comes from this fragment's identity hash, so it matches the listener's
     * default key only when both are called on the same fragment instance.
     */
    fun Fragment.HolidayScheduleFilterScreen(
        state: HolidayScheduleFilterFullStateEntity,
        requestKey: String = HolidayScheduleFilterFragment.createFragmentResultRequestKey(
            System.identityHashCode(this)
        )
    ) = Screens.HolidayScheduleFilterScreen(requestKey, state)

    fun Fragment.setOnFilterAppliedFragmentResultListener(
        fragmentManager: FragmentManager = parentFragmentManager,
        requestKey: String = HolidayScheduleFilterFragment.createFragmentResultRequestKey(
            System.identityHashCode(this)
        ),
        onFilterApplied: (HolidayScheduleFilterStateEntity) -> Unit,
    ) {
        // The result must be set on this same manager and key for onFilterApplied to run.
        setFragmentResultListener(
            fragmentManager,
            requestKey = requestKey,
            listener = HolidayScheduleFilterFragment.createFragmentResultListener(onFilterApplied),
        )
    }
}
