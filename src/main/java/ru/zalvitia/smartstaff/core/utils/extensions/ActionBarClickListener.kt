/*
 * Callback contract for a single, argument-free click on an action bar.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

interface ActionBarClickListener {
    fun onClickActionBar()
}
