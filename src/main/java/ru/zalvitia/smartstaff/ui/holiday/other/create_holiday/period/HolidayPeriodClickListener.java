/*
 * Holds a Fragment and a kind, and on each click calls the static handler that the kind selects,
 * casting the fragment to that handler's type. Kind 0 goes to
 * CreateHolidayPeriodFragment.onHolidayPeriodClick, and any other value goes to
 * SudirAuthOnboardingFragment.onPrimaryActionClick. A fragment of the other type fails at the
 * cast.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.SudirAuthOnboardingFragment;

public final class HolidayPeriodClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment target;

    public  HolidayPeriodClickListener(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateHolidayPeriodFragment.onHolidayPeriodClick((CreateHolidayPeriodFragment) this.target, view);
                return;
            default:
                SudirAuthOnboardingFragment.onPrimaryActionClick((SudirAuthOnboardingFragment) this.target, view);
                return;
        }
    }
}
