/*
 * Wraps one item and builds its composable once per key through the shared cache, storing it
 * together with the item's content type.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.runtime.Composable

class ItemProvider<T>(
    private val item: T,
    private val keyProvider: (T) -> Any?,
    private val contentTypeProvider: (T) -> Any?,
    private val contentProvider: @Composable (T) -> Unit,
    private val cache: Cache,
) {
    fun getItem(): ItemType {
        val itemKey = itemKey
        return cache[itemKey]?.second ?: run {
            val composable: ItemType = @Composable {
                contentProvider.invoke(item)
            }
            cache[itemKey] = contentTypeProvider(item) to composable
            composable
        }
    }
    /**
     * Recomputed on every read, so getItem calls keyProvider once for each call.
     */
    val itemKey: Any? get() = keyProvider(item)
}
