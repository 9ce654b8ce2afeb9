/*
 * Marks an item whose string id serves as a paging cursor.
 */
package ru.zalvitia.smartstaff.core.customview.paging.flow

interface PagingItem {

    val itemId: String
}
