package ru.zalvitia.smartstaff.ui.review.animations

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.animation.doOnEnd

//Обычный и уменьшение размера эмоции
private const val DECREASE_MARK_EMOJI_ANIMATION_DURATION = 400L
private const val NORMAL_SCALE = 1f
/**
 * A scale of 0 shrinks the emoji to nothing, while 1 keeps its normal size.
 */
private const val COLLAPSING_SCALE = 0f

//Увеличение размера выбранной эмоции
private const val EMOJI_BIGGER_MARK_ANIMATION_SPRING = 1000L

//Звезды
private const val DISAPPEARING_STAR_ANIMATION = 800L
private const val SET_STAR_ANIMATION_DURATION = 400L

//Показать / погасить видимость комментариев
private const val SHOW_COMMENT_FIELD_DURATION = 400L
private const val HIDE_COMMENT_FIELD_DURATION = 600L
private const val EDIT_TEXT_ALPHA_DURATION = 300L

private const val EMOJI_ALPHA_DURATION = 150L

/**
 * The animations of the review sheet: emoji changes, stars and the comment field.
 */
object ReviewAnimationSet {

    /** The new emoji slides in from the left over the current one, which fades out. */
    fun runIncreaseMarkEmojiAnimation(
        emojiImageViewFakeLeft: ImageView,
        emojiImageViewCenter: ImageView,
        iconDrawable: Drawable?,
        screenWidth: Float,
        ignoreAnimation: Boolean,
        endCallback: () -> Unit,
    ) = runEmojiChange(emojiImageViewFakeLeft, emojiImageViewCenter, iconDrawable, -screenWidth / 2,
        if (ignoreAnimation) 0L else EMOJI_BIGGER_MARK_ANIMATION_SPRING, endCallback)

    /** The current emoji shrinks away while the new one slides in from the right. */
    fun runDecreaseEmojiAnimation(
        emojiImageViewFakeRight: ImageView,
        emojiImageViewCenter: ImageView,
        iconDrawable: Drawable?,
        screenWidth: Float,
        ignoreAnimation: Boolean,
        endCallback: () -> Unit,
    ) {
        val duration = if (ignoreAnimation) 0L else DECREASE_MARK_EMOJI_ANIMATION_DURATION
        emojiImageViewCenter.animate().scaleX(COLLAPSING_SCALE).scaleY(COLLAPSING_SCALE).setDuration(duration)
        runEmojiChange(emojiImageViewFakeRight, emojiImageViewCenter, iconDrawable, screenWidth / 2, duration, endCallback)
    }

    private fun runEmojiChange(
        fake: ImageView,
        center: ImageView,
        iconDrawable: Drawable?,
        fromX: Float,
        duration: Long,
        endCallback: () -> Unit,
    ) {
        fake.setImageDrawable(iconDrawable)
        fake.translationX = fromX
        fake.alpha = 0f
        fake.visibility = View.VISIBLE
        center.animate().alpha(0f).setDuration(minOf(duration, EMOJI_ALPHA_DURATION))
        fake.animate().translationX(0f).alpha(NORMAL_SCALE).setDuration(duration).withEndAction {
            center.animate().cancel()
            center.setImageDrawable(iconDrawable)
            center.alpha = NORMAL_SCALE
            center.scaleX = NORMAL_SCALE
            center.scaleY = NORMAL_SCALE
            fake.visibility = View.INVISIBLE
            endCallback()
        }
    }

    /** A star grows to full size when set, or shrinks from full size to nothing when unset. */
    fun runSetStarAnimation(starView: View, isSet: Boolean) {
        val from = if (isSet) COLLAPSING_SCALE else NORMAL_SCALE
        val to = if (isSet) NORMAL_SCALE else COLLAPSING_SCALE
        starView.scaleX = from
        starView.scaleY = from
        starView.animate().scaleX(to).scaleY(to)
            .setDuration(if (isSet) SET_STAR_ANIMATION_DURATION else DISAPPEARING_STAR_ANIMATION)
    }

    /** The comment text fades out, then the field collapses to a height of 1. */
    fun runDisappearingEditTextAnimation(editTextInput: View, editText: EditText) {
        editText.animate().alpha(0f).setDuration(EDIT_TEXT_ALPHA_DURATION)
        animateHeight(editTextInput, 1f, HIDE_COMMENT_FIELD_DURATION) {}
    }

    /** The field grows to toHeight, then the comment text fades in and endCallback runs. */
    fun runAppearingEditTextAnimation(
        editText: EditText,
        editTextInput: View,
        toHeight: Float,
        endCallback: () -> Unit,
    ) {
        animateHeight(editTextInput, toHeight, SHOW_COMMENT_FIELD_DURATION) {
            editText.animate().alpha(1f).setDuration(EDIT_TEXT_ALPHA_DURATION).withEndAction(endCallback)
        }
    }

    private fun animateHeight(view: View, toHeight: Float, duration: Long, endAction: () -> Unit) {
        ValueAnimator.ofFloat(view.height.toFloat(), toHeight).apply {
            this.duration = duration
            addUpdateListener {
                view.layoutParams = view.layoutParams.apply { height = (it.animatedValue as Float).toInt() }
            }
            doOnEnd { endAction() }
            start()
        }
    }

}
