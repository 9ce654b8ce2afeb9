/*
 * Draws the today cell with GanttChartToday, passing it the sticky column's minimum and maximum
 * width. It builds the modifier from the given modifier, the cell size and the theme's layer-one
 * colour. The click action is remembered per callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

internal class TodayCellContent(
    private val stickyColumnMinWidth : Float,
    private val stickyColumnMaxWidth : Float,
    private val modifier : Modifier,
    private val cellSize : Long,
    private val onTodayClick : (() -> Unit)?,
    private val dirty : Int
) : (Unit, Composer, Int) -> Unit {
    override fun invoke(unit : Unit, composer : Composer, changed : Int) {
        // The body is skipped only when changed, masked with 0b1010001, equals 0b10000 and the
        // composer is skipping; any other flags redraw the cell.
        if((changed and 0b1010001) != 0b10000 || !composer.skipping) {
            val cellModifier = BackgroundKt.c(SizeKt.h(SizeKt.i(modifier, p0.f_2.a(cellSize))), AppTheme.getColors(composer, 6).layerColorLayer1)
            // Reuses the remembered click action unless the callback changed
            composer.startReplaceableGroup(1157296644)
            // Only the callback decides whether the remembered action is rebuilt; changes to the
            // modifier or the sizes do not replace it.
            val invalid = composer.changed(onTodayClick)
            var onClick = composer.rememberedValue()
            if(invalid || onClick == Composer.Empty) {
                onClick = OnTodayClickAction(onTodayClick)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // The remembered click action is attached to cellModifier rather than handed to
            // GanttChartToday as a separate argument.
            GanttChartToday(stickyColumnMinWidth, stickyColumnMaxWidth, ClickableKt.d(cellModifier, onClick as () -> Unit), composer, 0b110110, 0)
        } else composer.skipToGroupEnd()
    }
}
