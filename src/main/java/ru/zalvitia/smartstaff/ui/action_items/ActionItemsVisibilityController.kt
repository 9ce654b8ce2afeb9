/*
 * Contract for hiding and showing action items through one interface.
 */
package ru.zalvitia.smartstaff.ui.action_items

interface ActionItemsVisibilityController {
    fun hideActionItems()
    fun showActionItems()
}
