/*
 * Draws a month insert as a box that fills the available height. The month's illustration is
 * cropped to cover the whole box. The month name and the year beneath it sit on top of the image,
 * centred at the top edge with 8 dp of padding. The box sets no width of its own, so its width
 * comes only from the caller's modifier.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.MonthItemPresentationModel

/**
 * Вставка месяца между днями диаграммы: иллюстрация времени года с названием месяца и годом.
 */
@Composable
fun GanttChartMonthVerticalInsert(
    monthItemPresentationModel: MonthItemPresentationModel,
    modifier: Modifier = Modifier,
) {
    // fillMaxHeight is chained after the caller's modifier, so the caller decides the width while
    // the height fills what the row allows.
    Box(modifier = modifier.fillMaxHeight()) {
        // The image is decorative, so it has no content description; Crop scales it evenly to
        // cover the box and cuts off the overflow.
        Image(
            painter = painterResource(monthItemPresentationModel.monthIllustrationResId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The name uses the main text colour and the year the secondary one, so the name reads
            // as the heading.
            Text(
                text = monthItemPresentationModel.name,
                style = AppTheme.typography.footnote2,
                color = AppTheme.colors.textColorMain
            )
            Text(
                text = monthItemPresentationModel.year,
                style = AppTheme.typography.caption2,
                color = AppTheme.colors.textColorSecondary
            )
        }
    }
}
