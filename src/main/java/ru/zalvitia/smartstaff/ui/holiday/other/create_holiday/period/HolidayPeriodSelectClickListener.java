package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period;

import android.view.View;

import ru.zalvitia.smartstaff.customview.multiselect.MultiselectItem;
import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.success.SudirAuthSuccessFragment;
import ru.zalvitia.smartstaff.ui.workflow.ui_components.PopupMultiSelect;

/**
 * kind 0 and 1 expect fragments as target. Any other kind expects target to be a MultiselectItem,
 * and a mismatch throws on click.
 */
public final class HolidayPeriodSelectClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  HolidayPeriodSelectClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                CreateHolidayPeriodFragment.onPeriodSelectClick((CreateHolidayPeriodFragment) obj, view);
                return;
            case 1:
                SudirAuthSuccessFragment.onSuccessViewClick((SudirAuthSuccessFragment) obj, view);
                return;
            // In this branch target is the item itself rather than a view holder. It is passed
            // straight to the static onItemClick.
            default:
                PopupMultiSelect.PopupMultiSelectUiComponentItemAdapter.PopupMultiSelectUiComponentItemViewHolder.onItemClick((MultiselectItem) obj, view);
                return;
        }
    }
}
