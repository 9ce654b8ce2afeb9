package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import g8.d_2

import ru.zalvitia.smartstaff.ui.my_cards.MyCardsFragment

/**
 * A stateless object: every create call returns a new fragment instance.
 */
internal object MyCardsScreenCreator : d_2<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return MyCardsFragment.newInstance()
    }
}
