/*
 * Pairs non-null animation and preview files with a config whose name, repeat frame, text and text
 * colour feed PlayableAnimation.
 */
package animation

import playable.PlayableAnimation
import java.io.File

class AnimationItem(
        val animationFile: File,
        val previewFile: File,
        val config : ServerAnimationConfigEntity
) : PlayableAnimation(
    config.animationName,
    config.repeatFrame,
    config.text,
    config.textColor
        )
