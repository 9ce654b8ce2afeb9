/*
 * Exposes a holder's BottomNavigationView through one getter for code that needs it.
 */
package ru.zalvitia.smartstaff.ui.tabs

import com.google.android.material.bottomnavigation.BottomNavigationView

interface BottomNavigationViewHolder {
    fun getBottomNavigationView(): BottomNavigationView
}
