/*
 * Stateless object whose create call returns a new services and requests fragment from that
 * fragment's factory method.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.services_and_requests.ServicesAndRequestsFragment

internal object RequestsScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return ServicesAndRequestsFragment.newInstance()
    }
}
