/*
 * Shows a bottom sheet that lists calculator actions. Tapping an action reports it to the listener
 * and then closes the sheet. show() creates the instance through newInstance with the workflow and
 * listener, then displays it through showDialog under a fixed tag. onViewCreated sets up a
 * vertical list whose adapter is filled from the workflow's action representations.
 */
package ru.zalvitia.smartstaff.ui.calculator.dialog

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.databinding.BottomDialogChooseActionBinding
import ru.zalvitia.smartstaff.ui.calculator.adapters.CalculatorActionAdapter
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorActionListener
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

/**
 * Created through show(), which passes the workflow and listener straight into the constructor.
 * The fragment manager brings a shown sheet back after the activity is recreated with the
 * defaults: no actions and no listener.
 */
class ChooseCalculatorActionDialog(
    private val workflow: CalculatorActionRepresentationListPresentationModel = CalculatorActionRepresentationListPresentationModel(emptyList()),
    private val actionListener: CalculatorActionListener? = null
) : BottomSheetFragment(R.layout.bottom_dialog_choose_action) {

    /**
     * Built by ViewBindingProperty from BottomDialogChooseActionBinding::bind, and read here only
     * in onViewCreated, once the view exists.
     */
    private val binding: BottomDialogChooseActionBinding by ViewBindingProperty(this, BottomDialogChooseActionBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerActions.layoutManager = LinearLayoutManager(context)
        // The click handler calls the listener first and dismisses second, so the choice is
        // reported before the sheet closes. With a null listener, a tap only closes the sheet.
        binding.recyclerActions.adapter = CalculatorActionAdapter { action ->
            actionListener?.onAction(action)
            dismiss()
        }.apply {
            // The rows come only from the constructor's workflow. With the default empty list, the
            // adapter gets no items.
            submitList(workflow.actionRepresentations)
        }
    }

    companion object {
        /**
         * The same tag is passed to showDialog on every call to show().
         */
        private const val TAG = "ChooseActionDialog"

        private fun newInstance(
            workflow: CalculatorActionRepresentationListPresentationModel,
            actionListener: CalculatorActionListener
        ): ChooseCalculatorActionDialog {
            return ChooseCalculatorActionDialog(workflow, actionListener)
        }

        /**
         * Returns the same instance it handed to showDialog, so the caller keeps a reference to
         * the displayed sheet.
         */
        fun show(
            fragmentManager: FragmentManager,
            workflow: CalculatorActionRepresentationListPresentationModel,
            actionListener: CalculatorActionListener
        ): ChooseCalculatorActionDialog {
            return newInstance(workflow, actionListener).apply {
                this.showDialog(fragmentManager, TAG)
            }
        }
    }
}
