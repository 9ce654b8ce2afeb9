/*
 * Stateless object that returns a new products fragment from its factory method each time the
 * screen is created.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.products.ProductsFragment

internal object ProductsScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = ProductsFragment.newInstance()
}
