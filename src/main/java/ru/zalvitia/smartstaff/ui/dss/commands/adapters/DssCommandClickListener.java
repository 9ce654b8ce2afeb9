package ru.zalvitia.smartstaff.ui.dss.commands.adapters;

import android.view.View;

import ru.zalvitia.smartstaff.ui.notification_permissions.NotificationsPermissionsDialog;

/**
 * Shared click listener. kind 0 casts target to DssCommandViewHolder and any other kind to
 * NotificationsPermissionsDialog. A wrong pair fails only when the view is clicked.
 */
public final class DssCommandClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  DssCommandClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                DssCommandViewHolder.onClick((DssCommandViewHolder) obj, view);
                return;
            default:
                NotificationsPermissionsDialog.onEnableClick((NotificationsPermissionsDialog) obj, view);
                return;
        }
    }
}
