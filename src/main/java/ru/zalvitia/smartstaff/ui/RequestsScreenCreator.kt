package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.services_and_requests.ServicesAndRequestsFragment

/**
 * Opens the combined services-and-requests fragment, a new instance per call.
 */
internal object RequestsScreenCreator : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return ServicesAndRequestsFragment.newInstance()
    }
}
