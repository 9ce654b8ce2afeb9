/*
 * Dispatches a click across three static handlers by the kind fixed at construction, passing the
 * stored target cast to that handler's type along with the view. Kind 0 reaches
 * CreateHolidayPeriodFragment.onPeriodInputClick, and kind 1 reaches
 * SudirAuthOnboardingFragment.onSecondaryActionClick.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period;

import android.view.View;

import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.SudirAuthOnboardingFragment;
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NumberInput;

public final class HolidayPeriodInputClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  HolidayPeriodInputClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateHolidayPeriodFragment.onPeriodInputClick((CreateHolidayPeriodFragment) this.target, view);
                return;
            case 1:
                SudirAuthOnboardingFragment.onSecondaryActionClick((SudirAuthOnboardingFragment) this.target, view);
                return;
            // Any kind other than 0 or 1, for example 2, ends here. The target must then be a
            // NumberInputUiComponentViewHolder, or the cast throws.
            default:
                NumberInput.NumberInputUiComponentViewHolder.onNumberInputClick((NumberInput.NumberInputUiComponentViewHolder) this.target, view);
                return;
        }
    }
}
