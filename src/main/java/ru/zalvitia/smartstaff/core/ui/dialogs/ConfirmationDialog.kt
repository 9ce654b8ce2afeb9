/*
 * Shows a message with an optional title and up to three buttons, all configured from fragment
 * arguments that newInstance writes before showing the dialog. onViewCreated reads those
 * arguments, fills the layout and wires each button to a method of ConfirmationListener. It calls
 * the parent fragment if that fragment implements the interface and the activity otherwise. Every
 * button passes the same confirmCode and extra back and then dismisses the dialog. Color.WHITE
 * serves as the "no custom color" value, and newInstance and findDialog share the tag
 * "AlertDialog".
 */
package ru.zalvitia.smartstaff.core.ui.dialogs

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.databinding.DialogCommonBinding
import app.resources3.Layouts
import app.resources3.Strings
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible

/**
 * диалог с заголовком, текстом и до 3 кнопок
 */
class ConfirmationDialog : BaseDialogFragment(Layouts.dialog_common) {
    private val binding by ViewBindingProperty(this, DialogCommonBinding::bind)

    private var argumentTitle: String by stringArgument("title", "")
    private var argumentMessage: String by stringArgument("message", "")

    private var argumentBtnText: String? by stringArgument("button_text", null)
    private var argumentBtnTextSecond: String? by stringArgument("button_text_second", null)
    private var argumentBtnTextThird: String? by stringArgument("button_text_third", null)

    /**
     * Color.WHITE doubles as the marker for "keep the layout's text color", so a white text color
     * can never be applied through these fields.
     */
    private var argumentConfirmCode: Int by intArgument(0, "confirm_code")
    private var argumentBtnColor: Int by intArgument(Color.WHITE, "button_color")
    private var argumentBtnColorSecond: Int by intArgument(Color.WHITE, "button_color_second")
    private var argumentBtnColorThird: Int by intArgument(Color.WHITE, "button_color_third")

    private var argumentOrientation: String? by stringArgument("orientation", null)

    private var argumentExtra: Bundle? by parcelableArgument(null, "extra")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty title, which is the default, hides the title view; any other value makes the
        // view visible and sets its text.
        when (argumentTitle) {
            "" -> binding.titleTextView.isGone = true
            else -> {
                binding.titleTextView.isGone = false
                binding.titleTextView.text = argumentTitle
            }
        }

        binding.descriptionTextView.text = argumentMessage

        binding.btnFirst.let {
            // A null button text falls back to the confirm string resource; the second button
            // falls back to the cancel string in the same way.
            it.text = argumentBtnText ?: getString(Strings.dialog_confirmation_confirm)
            if (argumentBtnColor != Color.WHITE) {
                it.setTextColor(argumentBtnColor)
            }
            it.setClickListenerWithFeedback {
                // The parent fragment wins when it implements ConfirmationListener; otherwise the
                // activity must implement it, or this cast throws ClassCastException on click.
                val parent = parentFragment
                if (parent is ConfirmationListener) {
                    parent.onClickBtnDialog(
                        confirmCode = argumentConfirmCode,
                        extra = argumentExtra
                    )
                } else {
                    (activity as ConfirmationListener).onClickBtnDialog(
                        confirmCode = argumentConfirmCode,
                        extra = argumentExtra
                    )
                }
                // dismiss runs after the callback, so the listener handles the click while the
                // dialog is still attached.
                this.dismiss()
            }
        }

        binding.btnSecond.let {
            it.text =
                argumentBtnTextSecond ?: getString(Strings.dialog_confirmation_cancel)
            if (argumentBtnColorSecond != Color.WHITE) {
                it.setTextColor(argumentBtnColorSecond)
            }
            it.setClickListenerWithFeedback {
                val parent = parentFragment
                if (parent is ConfirmationListener) {
                    parent.onClickSecondBtnDialog(
                        confirmCode = argumentConfirmCode,
                        extra = argumentExtra
                    )
                } else {
                    (activity as ConfirmationListener).onClickSecondBtnDialog(
                        confirmCode = argumentConfirmCode,
                        extra = argumentExtra
                    )
                }
                this.dismiss()
            }
        }

        // The third button is made visible and given a click handler only when its text is
        // non-null; with null it stays as the layout declares it.
        argumentBtnTextThird?.let { thirdBtnText ->
            binding.btnThird.let {
                it.visible()

                it.text = thirdBtnText
                if (argumentBtnColorThird != Color.WHITE) {
                    it.setTextColor(argumentBtnColorThird)
                }
                it.setClickListenerWithFeedback {
                    val parent = parentFragment
                    if (parent is ConfirmationListener) {
                        parent.onClickThirdBtnDialog(
                            confirmCode = argumentConfirmCode,
                            extra = argumentExtra
                        )
                    } else {
                        (activity as ConfirmationListener).onClickThirdBtnDialog(
                            confirmCode = argumentConfirmCode,
                            extra = argumentExtra
                        )
                    }
                    this.dismiss()
                }
            }
        }

        // если ориентация указана и она не горизонтальная, то расположим кнопки вертикально
        argumentOrientation?.takeIf { it != "horizontal" }?.let {
            // Any value other than "horizontal", e.g. "vertical", stacks the buttons vertically;
            // null leaves the layout's own orientation.
            binding.llButtons.orientation = LinearLayout.VERTICAL
        }
    }

    companion object {
        /**
         * Creates the dialog, stores every argument and shows it with showDialog under the fixed tag.
         * confirmCode and extra are handed back unchanged to the listener, so one listener can
         * tell its dialogs apart.
         */
        fun newInstance(
            manager: FragmentManager,
            title: String = "",
            message: String,
            btnText: String? = null,
            btnTextSecond: String? = null,
            btnTextThird: String? = null,
            confirmCode: Int = 0,
            @ColorInt btnColor: Int = -1, // цвет текста кнопки
            orientation: String? = null,
            extra: Bundle? = null
        ): ConfirmationDialog =
            ConfirmationDialog().apply {
                argumentTitle = title
                argumentMessage = message

                argumentBtnText = btnText
                argumentBtnTextSecond = btnTextSecond
                argumentBtnTextThird = btnTextThird


                argumentConfirmCode = confirmCode

                // The default -1 is the Int value of Color.WHITE (0xFFFFFFFF), so leaving btnColor
                // out keeps the layout's text color for the first button.
                argumentBtnColor = btnColor
                // newInstance has no color parameters for the second and third buttons, so they
                // always get the WHITE marker and keep the layout's color.
                argumentBtnColorSecond = Color.WHITE
                argumentBtnColorThird = Color.WHITE

                argumentOrientation = orientation

                argumentExtra = extra

                // This tag must match the one findDialog searches for; every dialog created here
                // gets the same tag.
                this.showDialog(manager, "AlertDialog")
            }

        /**
         * Возвращает фрагмент диалога, если такой есть,
         * иначе null
         */
        fun findDialog(fragmentManager: FragmentManager): Fragment? =
            fragmentManager.findFragmentByTag("AlertDialog")
    }
}
