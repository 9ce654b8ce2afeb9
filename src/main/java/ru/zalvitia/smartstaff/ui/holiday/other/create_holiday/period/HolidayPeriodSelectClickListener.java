/*
 * Maps one click to one of three static handlers, chosen by the kind set at construction, with the
 * stored target cast to the type each handler takes. Kind 0 goes to
 * CreateHolidayPeriodFragment.onPeriodSelectClick, and kind 1 goes to
 * SudirAuthSuccessFragment.onSuccessViewClick.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period;

import android.view.View;

import ru.zalvitia.smartstaff.customview.multiselect.MultiselectItem;
import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.success.SudirAuthSuccessFragment;
import ru.zalvitia.smartstaff.ui.workflow.ui_components.PopupMultiSelect;

public final class HolidayPeriodSelectClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  HolidayPeriodSelectClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateHolidayPeriodFragment.onPeriodSelectClick((CreateHolidayPeriodFragment) this.target, view);
                return;
            case 1:
                SudirAuthSuccessFragment.onSuccessViewClick((SudirAuthSuccessFragment) this.target, view);
                return;
            // Every other kind casts the target to MultiselectItem rather than to a view holder.
            // It passes that item, with the view, to the popup multi-select item holder's static
            // onItemClick.
            default:
                PopupMultiSelect.PopupMultiSelectUiComponentItemAdapter.PopupMultiSelectUiComponentItemViewHolder.onItemClick((MultiselectItem) this.target, view);
                return;
        }
    }
}
