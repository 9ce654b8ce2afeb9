/*
 * Maps a content type to its reuse count, and an item key to the content type stored in the cache.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.runtime.Composable

internal class ContentTypeProvider(
    private val types: Map<Any, Int>,
    private val cache: Map<Any?, Pair<Any?, @Composable () -> Unit>>
) {
    fun getItemsToReuse(type: Any?): Int? = types[type]

    fun getType(key: Any?) = cache[key]?.first
}
