package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period.dialogs;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin callback to the Material picker's positive-button listener. The selection is
 * passed to the callback untyped.
 */
public final class DateRangePickerListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 listener;

    public  DateRangePickerListener(Function1 listener) {
        this.listener = listener;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object selection) {
        this.listener.invoke(selection);
    }
}
