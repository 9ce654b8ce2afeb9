package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period.dialogs;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

/**
 * Runs when the user confirms the picker. The raw selection goes to the stored callback
 * unchanged.
 */
public final class SingleDatePickerListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 listener;

    public  SingleDatePickerListener(Function1 listener) {
        this.listener = listener;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object selection) {
        this.listener.invoke(selection);
    }
}
