/*
 * Draws one colleague cell with GanttChartColleague. It first checks whether the item changed and
 * skips the work when nothing did. Otherwise it redraws with a click action that is remembered per
 * callback and item.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.ColleaguePresentationModel

internal class ColleagueCellContent(
    private val onColleagueClick : ((String) -> Unit)?,
    private val dirty : Int,
    private val cellSize : Long
) : (Int, ColleaguePresentationModel, Composer, Int) -> Unit {
    override fun invoke(index : Int, item : ColleaguePresentationModel, composer : Composer, changed : Int) {
        // The item's state sits in bits 0b1110000 of changed. If those bits are empty,
        // composer.changed(item) adds 0b100000 when the item changed or 0b10000 when it did not.
        // The body is skipped only when the masked flags equal 0b10010000 and the composer is
        // skipping.
        if(((if((changed and 0b1110000) == 0) changed or (if(composer.changed(item)) 0b100000 else 0b10000) else changed) and 0b1011010001) != 0b10010000 || !composer.skipping) {
            // Reuses the remembered click action unless the callback or the item changed
            composer.startReplaceableGroup(511388516)
            val invalid = composer.changed(onColleagueClick) or composer.changed(item)
            var onClick = composer.rememberedValue()
            if(invalid || onClick == Composer.Empty) {
                // A new action captures the current callback and item, so a click reports the id
                // of the item now shown.
                onClick = ColleagueClickAction(onColleagueClick, item)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // rememberedValue is untyped, so the stored action is cast back to a function here.
            GanttChartColleague(item.name, item.position, item.imageUrl, onClick as () -> Unit, SizeKt.i(SizeKt.g(Modifier, 1f), p0.f_2.a(cellSize)), composer, 0b110000000000000, 0)
        } else composer.skipToGroupEnd()
    }
}
