package ru.zalvitia.smartstaff.utils.window_insets_observer

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.utils.extensions.requestInsetsWhenAttached
import ru.zalvitia.smartstaff.utils.extensions.setInsetsAnimationListener

/**
 * Класс, предоставляющий функционал для работы с window insets, а именно:
 *
 * - добавление нижнего отступа по размеру нижнего инсета навигационной панели;
 * - при изменении WindowInsets у них происходит диспатч ко всем дочерним фрагментам.
 *
 * @param rootView корневое View, к отступам которого применяется инсет.
 * @param fragmentManager менеджер фрагментов.
 *
 * @see BaseFragment
 */
class BaseActivityWindowInsetsObserver(
	val rootView: View,
	val fragmentManager: FragmentManager
) : LifecycleObserver {

	/**
	 * Holds the insets most recently sent to fragments, so equal insets are not sent again.
	 */
	var lastInsets: WindowInsets? = null

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	fun observeWindowInsets() {
		// WindowInsets.Type is available only from API 30. Older versions go through
		// DispatchInsetsListener.
		if (SDK_INT >= Build.VERSION_CODES.R) {
			rootView.setInsetsAnimationListener(1) { insets, _ ->
				val bottomInset = insets.getInsets(WindowInsets.Type.navigationBars()).bottom

				// Only the bottom padding is replaced. Left, top and right keep their current
				// values.
				rootView.setPadding(
					rootView.paddingLeft,
					rootView.paddingTop,
					rootView.paddingRight,
					bottomInset
				)
				dispatchInsetsToFragments(insets)
			}
		} else {
			rootView.setOnApplyWindowInsetsListener(DispatchInsetsListener(this))
		}
		rootView.requestInsetsWhenAttached()
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	fun cancelObservingWindowInsets() {
		if (SDK_INT >= Build.VERSION_CODES.R) {
			rootView.setWindowInsetsAnimationCallback(null)
		}
		rootView.setOnApplyWindowInsetsListener(null)
	}

	/**
	 * Диспатчит переданные WindowInsets всем дочерним фрагментам.
	 *
	 * @param insets полученные WindowInsets.
	 */
	fun dispatchInsetsToFragments(insets: WindowInsets) {
		// Если ничего не изменилось, то ничего не диспатчим
		if (lastInsets == insets) return
		lastInsets = insets

		// Only fragments held directly by this manager that are BaseFragment and not detached are
		// notified. They get no insets argument.
		fragmentManager.fragments
			.filterIsInstance<BaseFragment>()
			.filterNot { it.isDetached }
			.forEach { it.onWindowInsetsChanged() }
	}
}
