/*
 * Draws a horizontally scrolling legend strip for the holiday schedule, where each
 * LegendPresentationModel in the list becomes a rounded chip holding a bullet tinted in that
 * item's color, followed by its text. A Box stacks a thin divider over a LazyRow of these chips.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.LegendPresentationModel

@Composable
fun ScheduleLegend(
    data: List<LegendPresentationModel>,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the minimum height, so it fills the full strip. An empty
    // list still shows a 64dp bar with the divider.
    Box(
        modifier = modifier
            .background(AppTheme.colors.systemTabbar)
            .defaultMinSize(minHeight = 64.dp)
    ) {
        // Box children default to top-start alignment, so the divider sits along the top edge,
        // overlapping the row's 16dp padding rather than pushing it down.
        Divider(color = AppTheme.colors.dividerColorMain)
        LazyRow(
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each id must be unique within data, because Compose rejects duplicate keys in lazy
            // lists.
            items(items = data, key = { it.id }) { item ->
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.colors.monochromeAlpha5)
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val color = item.color()
                    // With a null description, accessibility services skip the bullet, and the
                    // text alone carries the meaning.
                    Image(
                        painter = painterResource(R.drawable.ic_24_bullet_big),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = color),
                    )
                    Text(
                        text = item.text,
                        style = AppTheme.typography.footnote2,
                        modifier = Modifier.padding(end = 6.dp),
                        color = AppTheme.colors.textColorTertiary,
                    )
                }
            }
        }
    }
}
