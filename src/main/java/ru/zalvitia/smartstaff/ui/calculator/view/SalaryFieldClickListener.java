/*
 * Routes a view click, by the kind given at construction, to SalaryFieldView.handleClick for kind
 * 0 or to RequiredHolidayInfoBottomDialog.handleClick for any other kind, with target cast to the
 * matching type.
 */
package ru.zalvitia.smartstaff.ui.calculator.view;

import android.view.View;

import ru.zalvitia.smartstaff.ui.holiday.planning.plan.dialogs.required_holiday_info.RequiredHolidayInfoBottomDialog;

public final class SalaryFieldClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must match kind, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public SalaryFieldClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SalaryFieldView.handleClick((SalaryFieldView) this.target, view);
                return;
            default:
                RequiredHolidayInfoBottomDialog.handleClick((RequiredHolidayInfoBottomDialog) this.target, view);
                return;
        }
    }
}
