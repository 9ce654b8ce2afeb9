/*
 * Connects a Material date picker's positive button to a Kotlin callback. The untyped selection
 * and the stored function both go to the static HolidayScheduleFragment.invokeDateCallback, rather
 * than the function being invoked directly here.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

public final class HolidayScheduleDateListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 listener;

    public  HolidayScheduleDateListener(Function1 listener) {
        this.listener = listener;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object selection) {
        HolidayScheduleFragment.invokeDateCallback(selection, this.listener);
    }
}
