/*
 * Draws one day cell of a Gantt chart: a bordered background tinted for weekend or selection, plus
 * a marker chosen by the day's type. ALONE and FREE days get a centered dot. START, MIDDLE and END
 * days get bar pieces that touch the cell's end edge, both edges and start edge respectively, so
 * consecutive cells placed side by side show one continuous bar.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.common.compose.thenIf
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayTypePresentationModel

/**
 * The cell takes its size only from the modifier; inner layers fill or align within it, so the
 * caller must give it bounded dimensions.
 */
@Composable
fun GanttChartDay(
    day: DayItemPresentationModel,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        // Day cell background with a thin grid border
        Box(
            modifier = Modifier
                .fillMaxSize()
                .thenIf(day.isWeekend && !day.isSelected) {
                    background(AppTheme.colors.monochromeAlpha5)
                }
                .thenIf(day.isSelected) {
                    background(AppTheme.colors.colorAlphaBlue12)
                }
                .border(width = 0.5.dp, color = AppTheme.colors.mainColorEasyGray)
        )
        // The color lambda is invoked here during composition; a null result means no color was
        // given.
        val color = day.color?.invoke()
        // dotSize is both the dot diameter and the bar thickness, so dots and bars share one
        // height and center line.
        val dotSize = 8.dp
        when (day.type) {
            // Only these types have a grey fallback when color is null.
            DayTypePresentationModel.ALONE, DayTypePresentationModel.FREE -> {
                Spacer(
                    modifier = Modifier
                        .size(dotSize)
                        .clip(CircleShape)
                        .background(color ?: AppTheme.colors.monochromeAlpha32)
                        .align(Alignment.Center)
                )
            }
            // START, MIDDLE and END require a non-null color, since the !! throws otherwise. In a
            // 40 dp cell the bar is 25 dp wide, starting 15 dp in. Clip comes before background so
            // the fill takes the rounded shape.
            DayTypePresentationModel.START -> {
                // Bar rounded on the start side, attached to the end of the cell
                Spacer(
                    modifier = Modifier
                        .height(dotSize)
                        .fillMaxWidth(0.625f)
                        .align(Alignment.CenterEnd)
                        .clip(RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50))
                        .background(color!!)
                )
            }
            // Filling the whole width lets this piece touch both neighbours' bars.
            DayTypePresentationModel.MIDDLE -> {
                Spacer(
                    modifier = Modifier
                        .height(dotSize)
                        .fillMaxWidth()
                        .background(color!!)
                        .align(Alignment.Center)
                )
            }
            // Mirror of START: in a 40 dp cell the bar covers the first 25 dp, rounded where the
            // span ends.
            DayTypePresentationModel.END -> {
                // Bar rounded on the end side, attached to the start of the cell
                Spacer(
                    modifier = Modifier
                        .height(dotSize)
                        .fillMaxWidth(0.625f)
                        .align(Alignment.CenterStart)
                        .clip(RoundedCornerShape(topEndPercent = 50, bottomEndPercent = 50))
                        .background(color!!)
                )
            }
        }
    }
}
