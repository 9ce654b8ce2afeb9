/*
 * One View.OnClickListener type shared by two screens. Kind 0 casts target to
 * CalculatorSalaryFragment and forwards the click to its back-button handler; any other kind casts
 * it to a TextArea view holder and forwards the click there.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.salary;

import android.view.View;

import ru.zalvitia.smartstaff.ui.workflow.ui_components.TextArea;

public final class CalculatorSalaryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CalculatorSalaryClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CalculatorSalaryFragment.onBackButtonClicked$lambda0((CalculatorSalaryFragment) this.target, view);
                return;
            default:
                TextArea.TextAreaUiComponentViewHolder.handleClick((TextArea.TextAreaUiComponentViewHolder) this.target, view);
                return;
        }
    }
}
