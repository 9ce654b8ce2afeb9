package ru.zalvitia.smartstaff.utils.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Makes the view visible when the fade-in starts and runs [onEndAnimation] when it ends. */
class ShowAnimatorListener(
	private val view: View,
	private val onEndAnimation: () -> Unit
) : AnimatorListenerAdapter() {

	override fun onAnimationStart(animation: Animator) {
		view.visibility = View.VISIBLE
	}

	override fun onAnimationEnd(animation: Animator) {
		onEndAnimation()
	}
}
