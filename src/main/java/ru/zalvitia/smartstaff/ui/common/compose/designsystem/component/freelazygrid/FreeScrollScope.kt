package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.ui.geometry.Offset

/**
 * Предоставляет область, в которой функция [FreeScrollScope.scrollBy]
 * могут быть вызваны.
 */
interface FreeScrollScope {
    /**
     * Прокрутить на заданное количество [пикселей][pixels]
     */
    fun scrollBy(pixels: Offset): Offset
}
