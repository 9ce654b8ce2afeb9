/*
 * Callback that BaseFragment answers by reapplying its orientation rule.
 */
package ru.zalvitia.smartstaff.core.ui

interface FragmentVisibilityListener {
    fun onFragmentVisible()
}
