/*
 * Holds what one measure pass of the free lazy grid reports: the first visible row and column with
 * their offsets, total scroll offsets, consumed scroll, item count, and whether right or bottom
 * scrolling remains.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.ui.geometry.Offset

internal data class FreeLazyGridMeasureResult(
    val firstVisibleRowIndex: Int,
    val firstVisibleRowScrollOffset: Int,
    val firstVisibleColumnIndex: Int,
    val firstVisibleColumnScrollOffset: Int,
    val totalColumnScrollOffset: Int,
    val totalRowScrollOffset: Int,
    val consumedScroll: Offset,
    val totalItemsCount: Int,
    val canScrollRight: Boolean,
    val canScrollBottom: Boolean,
)
