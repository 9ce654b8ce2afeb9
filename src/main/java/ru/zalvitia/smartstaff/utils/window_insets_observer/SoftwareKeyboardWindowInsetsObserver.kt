package ru.zalvitia.smartstaff.utils.window_insets_observer

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.zalvitia.smartstaff.utils.extensions.setInsetsAnimationListener
import ru.zalvitia.smartstaff.utils.extensions.setMargins
import kotlin.math.max

/**
 * Класс, предоставляющий функционал для работы с window insets для поднятия
 * содержимого над софтварной клавиатурой.
 *
 * @param rootView корневое View, у которого отслеживаются insets.
 * @param contentLayout layout с контентом, нижний margin которого изменяется.
 *
 * @see KeyboardInsetsListener
 */
class SoftwareKeyboardWindowInsetsObserver(
	val rootView: View,
	val contentLayout: ViewGroup
) : LifecycleObserver {

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	fun observeWindowInsets() {
		if (SDK_INT >= Build.VERSION_CODES.R) {
			// The margin is the keyboard height above the navigation bar. For example, ime 800
			// minus nav bar 48 gives 752. With the keyboard hidden, 0 - 48 is clamped to 0.
			rootView.setInsetsAnimationListener(0) { insets, _ ->
				val bottomInset = insets.getInsets(WindowInsets.Type.ime()).bottom -
					insets.getInsets(WindowInsets.Type.navigationBars()).bottom

				contentLayout.setMargins(
					bottom = max(0, bottomInset)
				)
			}
		} else {
			ViewCompat.setOnApplyWindowInsetsListener(
				rootView,
				KeyboardInsetsListener(this)
			)
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	fun cancelObserveWindowInsets() {
		// Clears what observeWindowInsets installed: on 30+ the animation callback and the apply listener.
		if (SDK_INT >= Build.VERSION_CODES.R) rootView.setWindowInsetsAnimationCallback(null)
		ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
	}
}
