/*
 * Lets a view holder report the next item's view type to decorations.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

interface NextViewTypeProvider {
    val nextViewType: Int?
}
