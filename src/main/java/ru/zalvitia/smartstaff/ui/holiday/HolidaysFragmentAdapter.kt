/*
 * Supplies the two pages of the holiday pager: position 0 is the active list and position 1 the
 * completed list. Each page is a HolidayListFragment built with its type string, held in the
 * host's child fragment manager. Each page is created on the first getItem for its position and
 * reused after that.
 */
package ru.zalvitia.smartstaff.ui.holiday

import android.content.Context

import androidx.fragment.app.Fragment

import androidx.fragment.app.FragmentPagerAdapter

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday.other.holidays.holiday_list.HolidayListFragment

class HolidaysFragmentAdapter(
    fragment: Fragment
) : FragmentPagerAdapter(fragment.childFragmentManager) {

    /**
     * Captured at construction, so the adapter must be built while the host fragment is attached;
     * requireContext throws otherwise.
     */
    private val context: Context = fragment.requireContext()

    private val activeHolidaysFragment by lazy {
        HolidayListFragment.newInstance(ACTIVE_HOLIDAY_TYPE)
    }
    private val completedHolidaysFragment by lazy {
        HolidayListFragment.newInstance(COMPLETED_HOLIDAY_TYPE)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> activeHolidaysFragment
            1 -> completedHolidaysFragment
            else -> throw IllegalStateException("No fragment for position: $position")
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.holidays_active)
            1 -> context.getString(R.string.holidays_completed)
            else -> throw IllegalArgumentException("Provide title for new screen")
        }
    }

    /**
     * Must match the positions that getItem and getPageTitle handle. Any other position makes them
     * throw.
     */
    override fun getCount() = FRAGMENT_COUNT

    companion object {
        const val ACTIVE_HOLIDAY_TYPE = "active"
        const val COMPLETED_HOLIDAY_TYPE = "completed"
        private const val FRAGMENT_COUNT = 2
    }
}
