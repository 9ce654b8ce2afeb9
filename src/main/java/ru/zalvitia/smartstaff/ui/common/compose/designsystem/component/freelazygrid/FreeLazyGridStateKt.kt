@file:JvmName("FreeLazyGridStateKt")

package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Создаёт состояние, используемую для реализации [FreeLazyGrid]
 *
 * @param initialFirstVisibleRowIndex начальный индекс строки, который будет виден первым
 * @param initialFirstVisibleRowScrollOffset начальное смещение прокрутки первой видимой строки
 * @param initialFirstVisibleColumnIndex начальный индекс колонки, который будет видим первым
 * @param initialFirstVisibleColumnScrollOffset начальное смещение прокрутки первой видимой колонки
 */
@Composable
fun rememberFreeLazyGridState(
    initialFirstVisibleRowIndex: Int = 0,
    initialFirstVisibleRowScrollOffset: Int = 0,
    initialFirstVisibleColumnIndex: Int = 0,
    initialFirstVisibleColumnScrollOffset: Int = 0
): FreeLazyGridState = rememberSaveable(saver = FreeLazyGridState.Saver) {
    // Runs only when nothing is saved. Later changes to the initial arguments are ignored, and
    // restored values replace them.
    FreeLazyGridState(
        firstVisibleRowIndex = initialFirstVisibleRowIndex,
        firstVisibleRowScrollOffset = initialFirstVisibleRowScrollOffset,
        firstVisibleColumnIndex = initialFirstVisibleColumnIndex,
        firstVisibleColumnScrollOffset = initialFirstVisibleColumnScrollOffset
    )
}
