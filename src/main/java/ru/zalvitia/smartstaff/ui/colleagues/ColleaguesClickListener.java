/*
 * Forwards a click, with the clicked view, to one of two static handlers chosen by the
 * construction-time kind. Kind 0 calls ColleaguesActionsDialog.onPhoneClick, and every other value
 * calls the text field holder's onClearClick.
 */
package ru.zalvitia.smartstaff.ui.colleagues;

import android.view.View;

import ru.zalvitia.smartstaff.ui.workflow.ui_components.TextField;

public final class ColleaguesClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  ColleaguesClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ColleaguesActionsDialog.onPhoneClick((ColleaguesActionsDialog) obj, view);
                return;
            default:
                TextField.TextFieldUiComponentViewHolder.onClearClick((TextField.TextFieldUiComponentViewHolder) obj, view);
                return;
        }
    }
}
