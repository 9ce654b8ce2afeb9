/*
 * Renders one colleague row for a Gantt-style holiday chart: a circular avatar, then the name
 * above the position, with thin dividers along the top and bottom edges. The avatar image comes
 * from a URL and falls back to a drawable picked from the full name. The text column fades into
 * the layer colour at its right edge, so over-long text blends out instead of being cut off
 * sharply. Tapping anywhere on the row calls the caller's callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.common.compose.CustomAsyncImage
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

@Composable
fun GanttChartColleague(
    name: String,
    position: String?,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on name, so the fallback drawable is looked up again only when the name changes, not
    // on every recomposition.
    val defaultFallbackImageId = remember(name) {
        DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(name)
    }
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onClick()
                }
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One fallback painter serves both while loading and on error. The padding order
            // matters: 4dp outside, a fixed 24dp box, then 2dp inside before clipping, so the
            // visible circle is 20dp across.
            CustomAsyncImage(
                data = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(24.dp)
                    .padding(2.dp)
                    .clip(CircleShape),
                placeholder = painterResource(defaultFallbackImageId),
                error = painterResource(defaultFallbackImageId),
            )
            // Theme colours are read here in composition, because the draw lambdas below are not
            // composable scopes.
            val gradientColor = AppTheme.colors.layerColorLayer1
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawWithCache {
                        val gradientWidth = 20.dp.toPx()
                        // Both offsets share the same y, so the fade runs only horizontally. It
                        // starts 20dp from the right edge, goes from transparent to full colour at
                        // 80% of the span, and stays solid after that.
                        val brush = Brush.linearGradient(
                            0f to Color.Transparent,
                            0.8f to gradientColor,
                            start = Offset(size.width - gradientWidth, Float.POSITIVE_INFINITY),
                            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
                        )
                        // The brush is built once in the cache block and reused on each draw until
                        // the size changes.
                        onDrawWithContent {
                            // Content is drawn first so the fading rectangle is painted on top of
                            // the text.
                            drawContent()
                            // if view is too narrow, let's avoid applying gradient look
                            if (size.width > gradientWidth) {
                                // The rectangle's size defaults to the space left after topLeft,
                                // so it covers the last 20dp strip at full height.
                                drawRect(
                                    brush = brush,
                                    topLeft = Offset(x = size.width - 20.dp.toPx(), y = 0f)
                                )
                            }
                        }
                    }
            ) {
                // No wrapping and a single line keep each text on one line, so it runs under the
                // fade rather than growing the row.
                Text(text = name,
                    style = AppTheme.typography.footnote2,
                    modifier = Modifier.align(Alignment.TopStart).fillMaxWidth(),
                    color = AppTheme.colors.textColorMain,
                    softWrap = false,
                    maxLines = 1)
                // A null position shows as empty text, which keeps the layout the same.
                Text(text = position ?: "",
                    style = AppTheme.typography.caption2,
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
                    color = AppTheme.colors.textColorSecondary,
                    softWrap = false,
                    maxLines = 1)
            }
        }
        // With no alignment this divider sits at the Box's default top-start corner, and the next
        // one is pinned to the bottom.
        Divider(
            thickness = 0.5.dp,
            color = AppTheme.colors.mainColorEasyGray
        )
        Divider(
            thickness = 0.5.dp,
            color = AppTheme.colors.mainColorEasyGray,
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}
