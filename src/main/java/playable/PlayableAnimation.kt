package playable

import androidx.annotation.ColorInt

/**
 * A welcome animation that the Lottie view can play: cacheKey names it in Lottie's cache, and after
 * the first full pass the loop restarts at minFrame; text and textColor style the greeting.
 */
open class PlayableAnimation(
    val cacheKey: String,
    val minFrame: Int,
    val text: String?,
    @ColorInt val textColor: Int,
)
