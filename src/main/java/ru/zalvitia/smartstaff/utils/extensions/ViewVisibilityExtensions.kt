package ru.zalvitia.smartstaff.utils.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R

/**
 * Read once, when this file's top-level properties first initialize, so the app context must exist
 * before any function here is called.
 */
val animationDuration = BasicApp.context.resources.getInteger(
	R.integer.fragment_animation_duration_standard
).toLong()

/**
 * Расширение для View, позволяющее скрыть содержимое с помощью анимации
 *
 * @param animated нужно ли использовать анимацию (по умолчанию - нет)
 * @param onEndAnimation действие, которое нужно выполнить после окончания анимации
 */
fun View.gone(animated: Boolean = false, onEndAnimation: () -> Unit = {}) {
	setVisibilityAnimated(this, View.GONE, animated, onEndAnimation)
}

/**
 * Функция для View, позволяющая скрыть содержимое с помощью анимации
 *
 * @param view View, визуальное состояние которого нужно изменить
 * @param visibility устанавливаемое состояние View
 * @param animated нужно ли использовать анимацию
 * @param onEndAnimation действие, которое нужно выполнить после окончания анимации
 */
fun setVisibilityAnimated(
	view: View, visibility: Int,
	animated: Boolean, onEndAnimation: () -> Unit
) {
	// Visibility changes only after the fade ends, so the view keeps its place in layout until
	// then. Alpha stays 0 afterwards; only visible(animated = true) brings it back to 1.
	if (animated) view.animate().alpha(0.0f).setDuration(animationDuration)
		.setListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				super.onAnimationEnd(animation)
				view.visibility = visibility
				// Runs only on the animated path; with animated = false the callback is never
				// invoked.
				onEndAnimation()
			}
		})
	else
		view.visibility = visibility
}

/**
 * Расширение для View, позволяющее сделать содержимое невидимым с помощью анимации
 *
 * @param animated нужно ли использовать анимацию (по умолчанию - нет)
 * @param onEndAnimation действие, которое нужно выполнить после окончания анимации
 */
fun View.invisible(animated: Boolean = false, onEndAnimation: () -> Unit = {}) {
	setVisibilityAnimated(this, View.INVISIBLE, animated, onEndAnimation)
}

/**
 * Расширение для View, позволяющее сделать содержимое видимым с помощью анимации
 *
 * @param animated нужно ли использовать анимацию (по умолчанию - нет)
 * @param onEndAnimation действие, которое нужно выполнить после окончания анимации
 */
fun View.visible(animated: Boolean = false, onEndAnimation: () -> Unit = {}) {
	// With animated = false, alpha is left as it is, and onEndAnimation is not called.
	if (animated) animate().alpha(1.0f).setDuration(animationDuration)
		.setListener(ShowAnimatorListener(this, onEndAnimation))
	else
		visibility = View.VISIBLE
}
