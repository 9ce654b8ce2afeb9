/*
 * Asks for confirmation before the overall balance is turned off and passes a confirmed choice to
 * its host. onAttach picks which object receives the callback, onCreateView inflates the dialog
 * layout, and onViewCreated wires its two buttons. The companion show creates the fragment and
 * hands it to a FragmentManager under a fixed tag.
 */
package ru.zalvitia.smartstaff.ui.salary.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Диалоговое окно, спрашивающее о том, действительно ли пользователь хочет выключить overall баланс.
 */
class OverallBalanceHideDialog : DialogFragment() {

    /**
     * Stays null when neither the activity nor the parent fragment implements OnClickListener; the
     * turn-off button then only closes the dialog.
     */
    private var onClickListener: OnClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity context is checked before the parent fragment, so if both implement the
        // interface, the activity gets the callback.
        if (context is OnClickListener) {
            onClickListener = context
        } else if (parentFragment is OnClickListener) {
            onClickListener = parentFragment as OnClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_overall_balance_hide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host is notified first and the dialog is then dismissed; the cancel button below
        // skips the callback and only dismisses.
        requireView().findViewById<View>(R.id.turnOffButton).setClickListenerWithFeedback(click = { _: View ->
            onClickListener?.onTurnOffClick()
            dismiss()
        })

        requireView().findViewById<View>(R.id.cancelButton).setClickListenerWithFeedback(click = { _: View ->
            dismiss()
        })
    }

    /**
     * Интерфейс-коллбек для сообщения о нажатии кнопок.
     */
    interface OnClickListener {

        /**
         * Вызывается при нажатии "Выключить".
         */
        fun onTurnOffClick()
    }

    companion object {

        /**
         * Тэг диалогового окна.
         */
        private const val TAG = "OverallBalanceHideDialog"

        private fun getInstance(): OverallBalanceHideDialog = OverallBalanceHideDialog()

        /**
         * Показывает диалоговое окно.
         *
         * @param fragmentManager Менеджер фрагментов.
         * @return Показанное диалоговое окно.
         */
        fun show(fragmentManager: FragmentManager): OverallBalanceHideDialog {
            val fragment = getInstance()

            // The same constant tag is used for every instance, so the FragmentManager can look up
            // a shown instance by it.
            fragment.show(fragmentManager, TAG)

            return fragment
        }
    }
}
