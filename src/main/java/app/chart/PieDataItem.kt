/*
 * Immutable settings for one pie slice: its value, colors and shadow; secondColor may be null.
 */
package app.chart

data class PieDataItem(
    val value: Float,
    val color: Int,
    val secondColor: Int?,
    val shadowRadius: Float,
    val shadowDeltaX: Float,
    val shadowDeltaY: Float,
    val shadowColor: Int,
)
