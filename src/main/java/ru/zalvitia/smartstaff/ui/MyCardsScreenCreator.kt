package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.my_cards.MyCardsFragment

/**
 * A stateless object: every create call returns a new fragment instance.
 */
internal object MyCardsScreenCreator : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return MyCardsFragment.newInstance()
    }
}
