/*
 * Builds the fragment for one request: the presentation model captured at construction is handed
 * to the fragment's factory method each time a fragment is created.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.services_and_requests.legacy_request.LegacyRequestFragment
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel

internal class LegacyRequestScreenCreator(private val request: RequestPresentationModel) : Creator<FragmentFactory, Fragment> {
    /**
     * The FragmentFactory argument is not used.
     */
    override fun create(argument: FragmentFactory): Fragment = LegacyRequestFragment.newInstanse(request)
}
