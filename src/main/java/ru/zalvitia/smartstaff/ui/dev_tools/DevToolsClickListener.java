/*
 * Sends a click to one of two static handlers chosen by the kind set at construction, casting the
 * stored target first. Kind 0 goes to DevToolsActivity.onDevToolsViewClick, and any other value
 * goes to EnterPortalAddressBottomDialog.onErrorIconClick.
 */
package ru.zalvitia.smartstaff.ui.dev_tools;

import android.view.View;

import ru.zalvitia.smartstaff.ui.login.portal.dialogs.EnterPortalAddressBottomDialog;

public final class DevToolsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  DevToolsClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                DevToolsActivity.onDevToolsViewClick((DevToolsActivity) obj, view);
                return;
            default:
                EnterPortalAddressBottomDialog.onErrorIconClick((EnterPortalAddressBottomDialog) obj, view);
                return;
        }
    }
}
