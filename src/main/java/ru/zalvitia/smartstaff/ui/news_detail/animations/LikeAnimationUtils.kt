package ru.zalvitia.smartstaff.ui.news_detail.animations

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

/** The like heart's tap animation: the icon switches state and springs up and back. */
object LikeAnimationUtils {

    private const val DURATION_MILLIS = 400L

    /** A tap may toggle again once this share of the running animation has passed. */
    private const val ALMOST_ENDED_FRACTION = 0.8f

    fun runLikeAnimation(view: View, isLiked: Boolean) {
        view.isActivated = isLiked
        view.startAnimation(
            ScaleAnimation(
                0.7f, 1f, 0.7f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ).apply {
                duration = DURATION_MILLIS
                interpolator = OvershootInterpolator(3f)
            }
        )
    }

    fun isSpringAnimationAlmostEnded(view: View): Boolean {
        val animation = view.animation ?: return true
        if (animation.hasEnded() || animation.startTime < 0) return animation.hasEnded()
        val elapsed = AnimationUtils.currentAnimationTimeMillis() - animation.startTime
        return elapsed >= animation.duration * ALMOST_ENDED_FRACTION
    }
}
