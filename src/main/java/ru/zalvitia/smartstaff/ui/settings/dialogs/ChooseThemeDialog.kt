/*
 * Bottom sheet that lets the user pick a light, dark or system theme and passes the choice to its
 * parent fragment. newInstance stores the current mode as an int argument. onViewCreated wires the
 * three rows to chooseTheme and then checks the radio button for the stored mode through
 * themModeToButtonId. The listener, taken from the parent fragment in onAttach, gets onThemeChosen
 * before the sheet dismisses itself.
 */
package ru.zalvitia.smartstaff.ui.settings.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.BottomDialogChooseThemeBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject

class ChooseThemeDialog :
	BottomSheetFragment(R.layout.bottom_dialog_choose_theme) {

	/**
	 * Read and written through intArgument under the key THEME_MODE, with -1 passed as the
	 * default. setCurrentThemeMode throws if no AppThemeMode has a matching code.
	 */
	private var themeMode: Int by intArgument(-1, "THEME_MODE")

	private var chooseThemeListener: ChooseThemeListener? = null

	private val binding: BottomDialogChooseThemeBinding by ViewBindingProperty(this, BottomDialogChooseThemeBinding::bind)

	private fun chooseTheme(
		appThemeMode: AppThemeMode
	) {
		// With no listener the choice is dropped, but the sheet still closes.
		chooseThemeListener?.onThemeChosen(appThemeMode)
		dismiss()
	}

	private fun setCurrentThemeMode() {
		val appThemeMode = AppThemeMode.values().find {
			it.code == themeMode
		} ?: error("No theme mode for value: $themeMode")

		// getValue throws if the mode has no entry in themModeToButtonId.
		val rbId = themModeToButtonId.getValue(appThemeMode)
		binding.root.findViewById<RadioButton>(rbId).isChecked = true
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Only the parent fragment is checked; any other host leaves the listener null.
		chooseThemeListener = parentFragment as? ChooseThemeListener
	}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		// Runs only on cancel, such as back or an outside tap. Closing through dismiss() after a
		// choice does not call onCancel.
		AnalyticsManager.trackEvent(
			AnalyticsObject(
				"settings",
				"navigation",
				"закрыть title шторки",
				"close"
			)
		)
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		binding.run {
			lightThemeLayout.setClickListenerWithFeedback {
				chooseTheme(AppThemeMode.LIGHT)
			}
			darkThemeLayout.setClickListenerWithFeedback {
				chooseTheme(AppThemeMode.DARK)
			}
			systemThemeLayout.setClickListenerWithFeedback {
				chooseTheme(AppThemeMode.SYSTEM)
			}

			// Below API 28 the system option and its divider are hidden. setCurrentThemeMode can
			// still check its radio button.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				systemThemeLayout.gone()
				dividerAboveSystemThemeLayout.gone()
			}
		}

		// Runs after the listeners are set, so it only marks the current mode and never calls
		// chooseTheme.
		setCurrentThemeMode()
	}

	companion object {

		private val themModeToButtonId = mapOf(
			AppThemeMode.LIGHT to R.id.light_theme_radio_button,
			AppThemeMode.DARK to R.id.dark_theme_radio_button,
			AppThemeMode.SYSTEM to R.id.system_theme_radio_button
		)

		fun newInstance(themeMode: AppThemeMode): ChooseThemeDialog {
			return ChooseThemeDialog().also {
				it.themeMode = themeMode.ordinal
			}
		}
	}
}
