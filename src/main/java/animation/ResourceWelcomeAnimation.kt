package animation

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import playable.PlayableAnimation

/**
 * A welcome animation shipped with the app: a preview image and a Lottie file from res/raw.
 */
open class ResourceWelcomeAnimation(
    @DrawableRes val imageRes: Int,
    @RawRes val rawRes: Int,
    cacheKey: String,
    minFrame: Int,
    text: String?,
    @ColorInt textColor: Int,
) : PlayableAnimation(cacheKey, minFrame, text, textColor)
