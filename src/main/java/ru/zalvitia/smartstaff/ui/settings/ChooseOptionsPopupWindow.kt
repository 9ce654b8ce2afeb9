/*
 * Builds a dropdown list of choices inside a PopupWindow and shows it anchored to a view. The
 * companion create inflates the popup layout and wraps it in a focusable PopupWindow. It stores
 * that window on a new instance, then inflates one row per Option into the layout's linearLayout
 * container. Each row's click runs the option's action and then dismisses the stored window.
 * showAsDropDown measures the filled content to place it, and returns the same instance for
 * chaining.
 */
package ru.zalvitia.smartstaff.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.LayoutRes

import kotlin.properties.Delegates

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.PopupChooseAppThemeBinding

class ChooseOptionsPopupWindow private constructor() {

    /**
     * Set only by create; the private setter lets callers read and show the window but not replace
     * it.
     */
    var popupWindow: PopupWindow? = null
        private set

    private var binding by Delegates.notNull<PopupChooseAppThemeBinding>()

    private fun createOptionViews(
        inflater: LayoutInflater,
        rootLayout: ViewGroup,
        options: List<Option>,
        @LayoutRes itemLayoutId: Int?,
    ) {
        // A null selected gives a plain text row. True or false gives a row with a check mark,
        // shown for true and set INVISIBLE for false, so the mark still takes its space.
        options.forEachIndexed { index, option ->
            if (option.selected == null) {
                // A custom itemLayoutId replaces both row layouts. For plain rows its root must be
                // a TextView or this cast fails, and for select rows it must contain tvPopupTitle,
                // ivDone and divider.
                val optionTextView = inflater.inflate(
                    itemLayoutId ?: R.layout.item_option,
                    rootLayout,
                    false
                ) as TextView
                optionTextView.text = option.title
                // textColor holds a color resource id, resolved through the row's context; select
                // rows ignore it.
                option.textColor?.let {
                    optionTextView.setTextColor(optionTextView.context.getColor(it))
                }
                optionTextView.setClickListenerWithFeedback {
                    option.action()
                    popupWindow?.dismiss()
                }
                rootLayout.addView(optionTextView)
            } else {
                val optionView = inflater.inflate(
                    itemLayoutId ?: R.layout.item_option_select,
                    rootLayout,
                    false
                )
                val optionTextView: TextView = optionView.findViewById(R.id.tvPopupTitle)
                optionTextView.text = option.title

                optionView.setClickListenerWithFeedback {
                    option.action()
                    popupWindow?.dismiss()
                }

                option.selected?.let { isChecked ->
                    val ivDone: ImageView = optionView.findViewById(R.id.ivDone)
                    ivDone.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
                }
                // Only the last option's divider is hidden, and only when that option is a select
                // row; with three select options, rows 0 and 1 keep theirs.
                if (index == options.size - 1) {
                    val divider = optionView.findViewById<View>(R.id.divider)
                    divider.gone()
                }
                rootLayout.addView(optionView)
            }
        }
    }

    /**
     * Has effect only once create has set the window; a later call replaces the earlier listener.
     */
    fun onDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        popupWindow?.setOnDismissListener(onDismissListener)
    }

    fun showAsDropDown(
        view: View,
        coordinates: Pair<Float, Float>? = null,
    ): ChooseOptionsPopupWindow {
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
        val contentView = popupWindow?.contentView ?: return this
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = contentView.measuredWidth
        val anchorWidth = view.width
        val xOffset = popupWidth - anchorWidth

        // With coordinates, y counts from the anchor's top: -view.height - -second equals second -
        // view.height, so a 48 px anchor and second 20 give -28. Without them, a 300 px popup over
        // a 100 px anchor gets xOffset 200 and moves 200 px left.
        coordinates?.let {
            popupWindow?.showAsDropDown(
                view,
                it.first.toInt(),
                -view.height - -it.second.toInt(),
            )
        } ?: run {
            // Aligns the popup's top right corner with the anchor's top right corner
            popupWindow?.showAsDropDown(
                view,
                -xOffset,
                -view.height,
            )
        }
        return this
    }

    /**
     * title, textColor and selected are read once when rows are built, but action is read on each
     * click, so reassigning it later changes what a tap does.
     */
    data class Option(
        var title: String,
        var action: () -> Unit,
        var textColor: Int? = null,
        var selected: Boolean? = null,
    )

    companion object {
        @SuppressLint("InflateParams")
        fun create(
            context: Context,
            options: List<Option>,
            @LayoutRes popupLayoutId: Int? = null,
            @LayoutRes itemLayoutId: Int? = null,
        ): ChooseOptionsPopupWindow {
            val inflater = LayoutInflater.from(context)
            val chooseOptionsPopupWindow = ChooseOptionsPopupWindow()

            val popupView = inflater.inflate(
                popupLayoutId ?: R.layout.popup_choose_app_theme,
                null
            ) as ViewGroup
            val popupWindow = PopupWindow(context).apply {
                contentView = popupView
                setBackgroundDrawable(null)
                isFocusable = true
                elevation = context.resources.getDimension(R.dimen.popup_window_elevation)
                animationStyle = R.style.PopupAnimation
            }

            chooseOptionsPopupWindow.popupWindow = popupWindow

            // The popup layout must contain a ViewGroup with id linearLayout; rows are appended to
            // it in list order.
            val rootLayout = popupView.findViewById<View>(R.id.linearLayout) as ViewGroup

            chooseOptionsPopupWindow.createOptionViews(
                inflater,
                rootLayout,
                options,
                itemLayoutId,
            )

            return chooseOptionsPopupWindow
        }
    }
}
