package ru.zalvitia.smartstaff.utils.window_insets_observer

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.zalvitia.smartstaff.ui.tabs.BottomNavigationViewHolder
import ru.zalvitia.smartstaff.utils.extensions.setInsetsAnimationListener

/**
 * Класс, предоставляющий функционал для работы с window insets домашнего экрана.
 * При появлении софтварной клавиатуры увеличивает padding до её размеров и
 * дополнительно вычитает размер нижнего меню бара.
 *
 * @param bottomNavigationViewHolder ViewHolder, хранящий ссылку на BottomNavigationView.
 * @param rootView корневое View, padding которого изменяется при изменении insets.
 *
 * @see BottomPaddingInsetsListener
 */
class ColleaguesFragmentWindowInsetsObserver(
	val bottomNavigationViewHolder: BottomNavigationViewHolder,
	val rootView: View
) : LifecycleObserver {

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	fun observeWindowInsets() {
		// Read once per ON_START. If the bar is not laid out yet this is 0, and later height
		// changes are not picked up.
		val bottomNavigationViewHeight = bottomNavigationViewHolder.bottomNavigationView.height
		if (SDK_INT >= Build.VERSION_CODES.R) {
			// Padding is the keyboard height above the navigation bar and the bottom menu. For
			// example, ime 900, nav bar 48 and menu 150 give 702. With the keyboard hidden the
			// result is negative and is clamped to 0.
			rootView.setInsetsAnimationListener(0) { insets, _ ->
				rootView.setPadding(
					rootView.paddingLeft,
					rootView.paddingTop,
					rootView.paddingRight,
					(insets.getInsets(WindowInsets.Type.ime()).bottom -
						insets.getInsets(WindowInsets.Type.navigationBars()).bottom -
						bottomNavigationViewHeight).coerceAtLeast(0)
				)
			}
		} else {
			ViewCompat.setOnApplyWindowInsetsListener(
				rootView,
				BottomPaddingInsetsListener(bottomNavigationViewHeight, this)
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
