/*
 * Hands a Material date picker's positive-button selection, still an untyped Object, with the
 * wrapped Function1 to CalculatorMainFragment.organizeDatePicker$lambda3, which decides what to do
 * with it.
 */
package ru.zalvitia.smartstaff.ui.calculator.main;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

public final class CalculatorMainDateListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 function;

    public CalculatorMainDateListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onPositiveButtonClick(Object selection) {
        CalculatorMainFragment.organizeDatePicker$lambda3(selection, this.function);
    }
}
