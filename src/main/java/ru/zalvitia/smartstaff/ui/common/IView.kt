/*
 * Lets a view make the id its presenter is stored under.
 */
package ru.zalvitia.smartstaff.ui.common

interface IView {

    fun generateViewId(): String
}
