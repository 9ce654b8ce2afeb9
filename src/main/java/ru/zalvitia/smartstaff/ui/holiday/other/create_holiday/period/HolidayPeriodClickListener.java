package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.SudirAuthOnboardingFragment;

/**
 * kind 0 forwards to CreateHolidayPeriodFragment.onHolidayPeriodClick and any other value to
 * SudirAuthOnboardingFragment. The Fragment field type cannot stop a wrong subclass.
 */
public final class HolidayPeriodClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment target;

    public  HolidayPeriodClickListener(Fragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Fragment fragment = this.target;
        switch (i) {
            case 0:
                CreateHolidayPeriodFragment.onHolidayPeriodClick((CreateHolidayPeriodFragment) fragment, view);
                return;
            default:
                SudirAuthOnboardingFragment.onPrimaryActionClick((SudirAuthOnboardingFragment) fragment, view);
                return;
        }
    }
}
