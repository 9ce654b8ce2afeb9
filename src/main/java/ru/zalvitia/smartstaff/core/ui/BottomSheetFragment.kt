/*
 * A bottom sheet dialog fragment that can inflate a fixed layout with the sheet background and
 * runs a callback once its view is created. With the default layout of 0 nothing is inflated here,
 * so onCreateView returns null unless a subclass overrides it. Window inset changes are ignored.
 */
package ru.zalvitia.smartstaff.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources3.Drawables

open class BottomSheetFragment(private val layout: Int = 0) : BottomSheetDialogFragment(), InsetsAwareFragment {

	/**
	 * This is valid only while the dialog exists, because it casts dialog to BottomSheetDialog.
	 */
	val behavior: BottomSheetBehavior<FrameLayout> get() = (dialog as BottomSheetDialog).behavior

	private var onShowCallback: (() -> Unit)? = null

	fun expand() {
		behavior.state = BottomSheetBehavior.STATE_EXPANDED
	}

	override fun isAttached(): Boolean = isAdded && !isDetached

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		return if (layout != 0) inflater.inflate(layout, container, false).apply {

			setBackgroundResource(Drawables.bg_bottom_sheet)

		} else null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The callback runs only if it was set before the view was created. It runs again whenever
		// the view is recreated.
		onShowCallback?.invoke()
	}

	fun setOnShowCallback(showCallback: () -> Unit) {
		onShowCallback = showCallback
	}

	override fun onWindowInsetsChanged(insets: WindowInsets) = Unit
}
