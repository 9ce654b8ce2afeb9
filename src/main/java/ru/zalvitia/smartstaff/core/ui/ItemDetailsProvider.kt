/*
 * Exposes the selection library's item details, keyed by K, for one item.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.recyclerview.selection.ItemDetailsLookup

interface ItemDetailsProvider<K : Any> {
    val itemDetails: ItemDetailsLookup.ItemDetails<K>
}
