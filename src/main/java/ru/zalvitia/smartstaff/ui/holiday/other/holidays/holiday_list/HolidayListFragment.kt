/*
 * Shows the holidays of one type, taken from a fragment argument, in a RecyclerView and switches
 * between list, empty and loading layouts. The presenter is made in attachPresenter, bound in
 * onStart and unbound in onStop, so it can push data through setHolidays and setHolidaysState only
 * while the fragment is started. Taps on an item go back to the presenter to open its details.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays.holiday_list

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.databinding.FragmentHolidayListBinding

class HolidayListFragment : BaseFragment(layoutId = R.layout.fragment_holiday_list), HolidayListView {

    /**
     * Falls back to an empty string when no argument was stored.
     */
    private var argumentHolidayType by stringArgument(key = "holidayType", defaultValue = "")

    private lateinit var presenter: HolidayListPresenter

    private val binding by ViewBindingProperty(this, FragmentHolidayListBinding::bind)

    override fun attachPresenter() {
        // Keeps one presenter for the life of this instance; it reads the holiday type only once,
        // here.
        if (!::presenter.isInitialized) {
            presenter = HolidayListPresenter(argumentHolidayType)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onStart() {
        super.onStart()
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setHolidays casts this adapter, so it works only after onViewCreated has run.
        binding.holidaysRecyclerView.adapter = HolidaysRecyclerAdapter(onHolidayClickListener)
        binding.holidaysRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun setHolidays(holidays: List<HolidayNetworkModel>) {
        (binding.holidaysRecyclerView.adapter as HolidaysRecyclerAdapter).setHolidays(holidays)
    }

    override fun setHolidaysState(state: Int) {
        binding.run {
            // All three layouts are hidden first so that at most one shows; a state matching no
            // branch leaves everything hidden.
            holidaysRecyclerView.gone()
            emptyLayout.gone()
            loadingLayout.gone()

            // 0 - list shown, 1 - empty, 2 - loading
            when (state) {
                HolidayListView.STATE_LOADING -> loadingLayout.visible()
                HolidayListView.STATE_EMPTY -> emptyLayout.visible()
                HolidayListView.STATE_CONTENT -> holidaysRecyclerView.visible()
            }
        }

    }

    private val onHolidayClickListener = object : HolidaysRecyclerAdapter.OnHolidayClickListener {
        override fun onOptionsClickListener(holiday: HolidayNetworkModel) {
            // Hands the presenter the item's document id, type and start date.
            presenter.openHolidayDetails(holiday.document.id, holiday.type, holiday.dateStart)
        }
    }

    companion object {
        /**
         * Stores the type through the argument delegate before the fragment is attached.
         */
        fun newInstance(type: String) = HolidayListFragment().apply {
            argumentHolidayType = type
        }
    }
}
