/*
 * Draws one day-name cell with GanttChartDayName. It records whether the index and the item
 * changed and skips the work when neither did. Otherwise it redraws with a click action that is
 * remembered per callback and index.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayNamePresentationModel

internal class DayNameCellContent(
    private val cellSize : Long,
    private val onDayNameClick : ((Int) -> Unit)?,
    private val dirty : Int
) : (Int, DayNamePresentationModel, Composer, Int) -> Unit {
    override fun invoke(index : Int, item : DayNamePresentationModel, composer : Composer, changed : Int) {
        // The index's state sits in bits 0b1110. If those bits are empty, composer.changed(index)
        // sets 0b100 for changed or 0b10 for unchanged.
        var dirtyFlags = if((changed and 0b1110) == 0) (if(composer.changed(index)) 0b100 else 0b10) or changed else changed
        // The item's state uses bits 0b1110000 in the same way: 0b100000 for changed, 0b10000 for
        // unchanged.
        if((changed and 0b1110000) == 0) dirtyFlags = dirtyFlags or (if(composer.changed(item)) 0b100000 else 0b10000)
        // 0b10010010 means both the index and the item reported unchanged; only that case, with a
        // skipping composer, skips the body.
        if((dirtyFlags and 0b1011011011) != 0b10010010 || !composer.skipping) {
            val boxedIndex : Any = index
            // Reuses the remembered click action unless the callback or the index changed
            composer.startReplaceableGroup(511388516)
            val invalid = composer.changed(onDayNameClick) or composer.changed(boxedIndex)
            var onClick = composer.rememberedValue()
            if(invalid || onClick == Composer.Empty) {
                onClick = DayNameClickAction(onDayNameClick, index)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // Shifting right by 3 moves the item's bits from 0b1110000 to 0b1110, so, for example,
            // 0b100000 becomes 0b100 and is passed on together with 0b110000.
            GanttChartDayName(item, SizeKt.n(Modifier, p0.f_2.b(cellSize), p0.f_2.a(cellSize)), onClick as () -> Unit, composer, (dirtyFlags shr 0b11) and 0b1110 or 0b110000, 0)
        } else composer.skipToGroupEnd()
    }
}
