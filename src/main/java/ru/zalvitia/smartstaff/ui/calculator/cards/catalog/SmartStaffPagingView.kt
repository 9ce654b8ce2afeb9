/*
 * Lets a caller ask a paged view to reset its page.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.catalog

interface SmartStaffPagingView {

    fun resetPage()
}
