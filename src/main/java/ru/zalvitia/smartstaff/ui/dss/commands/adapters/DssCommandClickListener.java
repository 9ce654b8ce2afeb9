/*
 * Routes a click to one of two static handlers by the kind passed to the constructor. Kind 0 calls
 * DssCommandViewHolder.onClick with the stored target cast to that holder. Any other value calls
 * NotificationsPermissionsDialog.onEnableClick, with the target cast to that dialog instead.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.adapters;

import android.view.View;

import ru.zalvitia.smartstaff.ui.notification_permissions.NotificationsPermissionsDialog;

public final class DssCommandClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  DssCommandClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DssCommandViewHolder.onClick((DssCommandViewHolder) this.target, view);
                return;
            default:
                NotificationsPermissionsDialog.onEnableClick((NotificationsPermissionsDialog) this.target, view);
                return;
        }
    }
}
