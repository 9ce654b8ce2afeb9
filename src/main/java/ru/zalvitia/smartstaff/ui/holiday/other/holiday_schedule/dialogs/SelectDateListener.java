/*
 * When the user confirms a Material date picker, passes the untyped selection and the stored
 * Kotlin function to SelectDateDialog.forwardToCallback. This listener does no conversion or
 * checking of its own.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.dialogs;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

public final class SelectDateListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 listener;

    public  SelectDateListener(Function1 listener) {
        this.listener = listener;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object selection) {
        SelectDateDialog.forwardToCallback(selection, this.listener);
    }
}
