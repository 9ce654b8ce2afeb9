/*
 * Backs a three-page pager with two RequestsFragment pages (active and history) and one
 * ServicesFragment page, built once per adapter and returned by position. Loading and error
 * handling are delegated to ServicesAndRequestsLoadinfDelegate: each page's loading flow is
 * registered at construction, and each page reports failures through showError, so the host reads
 * a single state.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.random.Random
import ru.zalvitia.smartstaff.ui.services_and_requests.pages.requests.RequestsFragment
import ru.zalvitia.smartstaff.ui.services_and_requests.pages.services.ServicesFragment

class ServicesAndRequestsAdapter(
    fragment: Fragment,
    toServices: () -> Unit
) : FragmentStateAdapter(fragment),
    IServicesAndRequestsLoadinfDelegate by ServicesAndRequestsLoadinfDelegate(fragment) {

    private val activeFragment =
        RequestsFragment.newInstance(true, ::showError, toServices)
    private val historyFragment =
        RequestsFragment.newInstance(false, ::showError, toServices)
    private val servicesFragment = ServicesFragment.newInstance(::showError)

    /**
     * Runs after the page properties above are initialised, so their loading flows exist when
     * registered.
     */
    init {
        setSubFlows(
            activeFragment.loading,
            historyFragment.loading,
            servicesFragment.loading
        )
    }

    override fun getItemCount(): Int {
        return 3
    }

    /**
     * Item ids of this adapter alone: the pages the pager restores when its view or the activity is
     * recreated carry an earlier adapter's ids, so the pager drops them and shows the pages built here.
     */
    private val firstItemId = Random.nextLong(Long.MAX_VALUE - 2)

    /**
     * Random.nextLong stays below Long.MAX_VALUE - 2, so firstItemId + 2 cannot overflow; with
     * firstItemId 100 the ids are 100, 101 and 102.
     */
    override fun getItemId(position: Int): Long = firstItemId + position

    /**
     * With firstItemId 100, id 102 gives 2 and is contained, while 103 gives 3 and is not.
     */
    override fun containsItem(itemId: Long): Boolean = itemId - firstItemId in 0L until itemCount

    /**
     * Position order is active, services, history, which matches the tab titles set by the hosting
     * fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> activeFragment
            1 -> servicesFragment
            2 -> historyFragment
            else -> throw IllegalStateException()
        }
    }

    fun refreshAll() {
        // Clears the error flag before asking each page to reload.
        showError(false)
        activeFragment.update()
        historyFragment.update()
        servicesFragment.update()
    }
}
