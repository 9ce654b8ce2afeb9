/*
 * Routes a click to one of two fragment handlers, chosen by the kind given at construction. The
 * stored Fragment is narrowed to the handler's own type before the call. Kind 0 reaches
 * CreateHolidayPeriodFragment.onPeriodViewClick, and any other kind reaches
 * ChatOnboardingFragment.onTryButtonClick.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zalvitia.smartstaff.ui.onboardings.chat.ChatOnboardingFragment;

public final class CreateHolidayPeriodClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment target;

    public  CreateHolidayPeriodClickListener(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateHolidayPeriodFragment.onPeriodViewClick((CreateHolidayPeriodFragment) this.target, view);
                return;
            default:
                ChatOnboardingFragment.onTryButtonClick((ChatOnboardingFragment) this.target, view);
                return;
        }
    }
}
