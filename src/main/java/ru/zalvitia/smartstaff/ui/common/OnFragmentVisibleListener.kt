/*
 * Called when a fragment becomes visible, and BaseFragment leaves it empty.
 */
package ru.zalvitia.smartstaff.ui.common

interface OnFragmentVisibleListener {

    fun onFragmentVisible()
}
