/*
 * Draws one day header cell of a Gantt chart: a week-day label above the day number, with a
 * background that marks weekends and the selected day. When the day is today but not selected, a
 * short bar is also drawn along the bottom edge. The outer box paints the base layer color and
 * hosts the today bar. The inner clickable box holds both labels, placed by top padding rather
 * than a column.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.zalvitia.smartstaff.ui.common.compose.thenIf
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayNamePresentationModel

/**
 * Stateless: every visual state comes from dayName. If onDayNameClick is null, the cell stays
 * clickable but the click does nothing.
 */
@Composable
internal fun GanttChartDayName(
    dayName: DayNamePresentationModel,
    modifier: Modifier = Modifier,
    onDayNameClick: (() -> Unit)? = null,
) {
    Box(
        modifier = modifier
            .background(AppTheme.colors.layerColorLayer0)
    ) {
        // The weekend tint applies only when the day is not selected, so a selected weekend shows
        // just the primary fill. The border is added after both backgrounds, so it is drawn over
        // them.
        Box(
            modifier = Modifier
                .clickable { onDayNameClick?.invoke() }
                .fillMaxSize()
                .thenIf(
                    condition = dayName.isWeekend && !dayName.isSelected,
                ) { background(color = AppTheme.colors.monochromeAlpha5, shape = RectangleShape) }
                .thenIf(
                    condition = dayName.isSelected,
                ) { background(color = AppTheme.colors.mainColorPrimarySmartStaff, shape = RectangleShape) }
                .border(
                    width = 0.5.dp,
                    color = AppTheme.colors.mainColorEasyGray,
                ),
        ) {
            // Both labels are stacked in the same box and kept apart only by top padding (4dp
            // here, 18dp below), so larger text styles could make them overlap.
            Text(
                text = dayName.weekDayName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = if (dayName.isSelected) {
                    // White text keeps the label readable on the primary-color fill of a selected
                    // day.
                    AppTheme.colors.textColorWhite
                } else {
                    AppTheme.colors.textColorSecondary
                },
                style = AppTheme.typography.caption2,
                textAlign = TextAlign.Center,
            )

            Text(
                text = dayName.dayNum,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp),
                color = if (dayName.isSelected) {
                    AppTheme.colors.textColorWhite
                } else {
                    AppTheme.colors.textColorMain
                },
                style = AppTheme.typography.footnote2,
                textAlign = TextAlign.Center,
            )
        }

        // The bar uses the same primary color as the selected fill, so it is shown only for an
        // unselected today.
        if (dayName.isToday && !dayName.isSelected) {
            val todayColor = AppTheme.colors.mainColorPrimarySmartStaff
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(3.dp)
                    .clipToBounds()
                    .drawBehind {
                        // Twice the bar's height, so that only the top corners stay rounded after clipping
                        val height = size.height * 2
                        val radius = 4.dp.toPx()
                        // With a 3dp bar, a 6dp rounded rect is drawn from the top, and
                        // clipToBounds removes its lower 3dp, including the bottom corners.
                        drawRoundRect(
                            color = todayColor,
                            topLeft = Offset.Zero,
                            size = Size(size.width, height),
                            cornerRadius = CornerRadius(radius, radius),
                        )
                    },
            )
        }
    }
}
