/*
 * Stateless object that returns a fresh my-cards fragment from the fragment's factory method on
 * every call.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.my_cards.MyCardsFragment

internal object MyCardsScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return MyCardsFragment.newInstance()
    }
}
