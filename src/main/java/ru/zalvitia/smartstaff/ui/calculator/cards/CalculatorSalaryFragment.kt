/*
 * Lets the user view, clear and confirm a salary for the calculator, and hands the result back
 * through the SalaryConnector passed to the constructor. When the view is created, it fills the
 * toolbar title and the SalaryFieldView from the connector, then wires the close, clear and apply
 * controls. Applying reads the field's submit value and a flag taken from the GROSS option's
 * activated state. It passes both to the connector, hides the keyboard and leaves through the
 * activity's back press.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.view.SalaryFieldView
import ru.zalvitia.smartstaff.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver

/**
 * Фрагмент для передачи и подтверждения оклада в калькуляторе
 */

class CalculatorSalaryFragment(private val salaryConnector: SalaryConnector? = null): Fragment() {

    /**
     * Worked figure for the coefficient: a take-home salary of 100000 corresponds to roughly
     * 100000 × 1.13 = 113000 gross.
     */
    companion object {

        /** Обозначает коэффициент для вычисления оклада на руки по окладу в grossValue
         * в зависимости от оклада оклад в grossValue равен приблизительно [GROSS_COEFFICIENT] окладу на руки
         */
        const val GROSS_COEFFICIENT = 1.13

        fun newInstance(salaryConnector: SalaryConnector) = CalculatorSalaryFragment(salaryConnector)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState).let {
        inflater.inflate(R.layout.fragment_calculator_salary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycle.a(
            SoftwareKeyboardWindowInsetsObserver(
                this.view?.findViewById<View>(R.id.rootLayout)!!,
                this.view?.findViewById<ViewGroup>(R.id.rootLayout)!!
            )
        )

        this.view?.findViewById<View>(R.id.toolbar)!!
            .findViewById<TextView>(R.id.tvTitle).setText(salaryConnector?.iTitle)

        // Without a connector, both salaries become 0 and the input shows "0"; with an iSalary of
        // 50000, the input shows "50000".
        this.view?.findViewById<SalaryFieldView>(R.id.salaryFieldView)!!.currentSalary = salaryConnector?.iSalary ?: 0
        this.view?.findViewById<SalaryFieldView>(R.id.salaryFieldView)!!.baseSalary = salaryConnector?.iBaseSalary ?: 0
        this.view?.findViewById<SalaryFieldView>(R.id.salaryFieldView)!!
            .findViewById<TextInputEditText>(R.id.input).setText((salaryConnector?.iSalary ?: 0).toString())

        // Closing leaves without calling the connector, so it never sees the edits.
        this.view?.findViewById<ImageView>(R.id.btnClose)!!.setOnClickListener {
            activity?.onBackPressed()
        }

        // Clearing touches only the field; the connector learns nothing until apply is pressed.
        this.view?.findViewById<TextView>(R.id.btnClear)!!.setOnClickListener {
            this.view?.findViewById<SalaryFieldView>(R.id.salaryFieldView)!!.clear()
        }

        // The salary and the flag are read before the back press, while this.view is still present
        // for the non-null assertions.
        MessagingAnalytics.F2(this.view?.findViewById<View>(R.id.btnApply)!!, false, 0L, { _: View ->
            salaryConnector?.onSalarySubmitted(
                this.view?.findViewById<SalaryFieldView>(R.id.salaryFieldView)!!.getSalaryToSubmit(),
                isNeedToIncreaseWhenSubmitting()
            )
            hideKeyboard()
            activity?.onBackPressed()
        }, 3)
    }

    /**
     * Возвращает, нужно ли увеличивать подтвержденный оклад при передаче:
     * true, если в SalaryFieldView не выбран вариант GROSS
     */
    private fun isNeedToIncreaseWhenSubmitting(): Boolean =
        !view?.findViewById<SalaryFieldView>(R.id.salaryFieldView)!!
            .findViewById<TextView>(R.id.optionGROSS).isActivated

}
