/*
 * Shows one holiday list on screen and hands its events to a HolidayListPresenter built from the
 * holidayType argument. newInstance stores the type, and attachPresenter builds the presenter from
 * it. onStart binds this fragment as the presenter's view and onStop unbinds it. The presenter
 * then drives the screen through setHolidays and setHolidaysState, and a tapped row goes back to
 * it through onHolidayClickListener.
 */
package ru.zalvitia.smartstaff.ui.holiday.holiday_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument


import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.HolidayNetworkModel
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.visible

class HolidayListFragment : BaseFragment(), HolidayListView {

    /**
     * When unset, this is an empty string. The presenter treats that like any type other than
     * "active", so the screen then gets the non-active list.
     */
    private var argumentHolidayType: String by stringArgument(key = "holidayType", defaultValue = "")

    override lateinit var presenter: HolidayListPresenter

    override fun attachPresenter() {
        // An existing presenter is kept, so calling this again does not start a second load from a
        // new presenter's init.
        if (!::presenter.isInitialized) {
            presenter = HolidayListPresenter(argumentHolidayType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_holiday_list, container, false)
    }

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
        // setHolidays casts this adapter, so it has to be set here, before onStart binds the
        // presenter and data can arrive.
        holidaysRecyclerView.adapter = HolidaysRecyclerAdapter(onHolidayClickListener)
        holidaysRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun setHolidays(holidays: List<HolidayNetworkModel>) {
        (holidaysRecyclerView.adapter as HolidaysRecyclerAdapter).setHolidays(holidays)
    }

    /**
     * All three views are hidden first, so at most one is visible afterwards. A value other than
     * the three constants leaves all three hidden.
     */
    override fun setHolidaysState(state: Int) {
        holidaysRecyclerView.gone()
        emptyLayout.gone()
        loadingLayout.gone()
        when (state) {
            HolidayListView.STATE_CONTENT -> holidaysRecyclerView.visible()
            HolidayListView.STATE_LOADING -> loadingLayout.visible()
            HolidayListView.STATE_EMPTY -> emptyLayout.visible()
        }
    }

    private val onHolidayClickListener = object : HolidaysRecyclerAdapter.OnHolidayClickListener {
        override fun onOptionsClickListener(holiday: HolidayNetworkModel) {
            // Passes the tapped holiday's document id, type and start date to the presenter.
            presenter.openHolidayDetails(
                holiday.document.id, holiday.type, holiday.dateStart
            )
        }

    }

    companion object {
        fun newInstance(type: String): HolidayListFragment = HolidayListFragment().apply {
            argumentHolidayType = type
        }
    }
}

// Views of fragment_holiday_list, looked up by id (formerly kotlinx.android.synthetic accessors).
private val HolidayListFragment.holidaysRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.holidaysRecyclerView)
/**
 * Each access calls requireView and repeats the findViewById search. These lookups therefore throw
 * while the fragment has no view, before onCreateView returns or after the view is destroyed.
 */
private val HolidayListFragment.loadingLayout: android.view.View get() = requireView().findViewById(R.id.loadingLayout)
private val HolidayListFragment.emptyLayout: android.view.View get() = requireView().findViewById(R.id.emptyLayout)
