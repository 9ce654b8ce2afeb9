/*
 * Routes a click to one of two static handlers chosen by the constructor's kind, casting the
 * stored target first. Kind 0 treats the target as a LayoutContentBinding and calls
 * LoginPortalFragment.clearSearchText. Every other kind treats it as a LegacyRequestFragment and
 * calls onDataArrowClick.
 */
package ru.zalvitia.smartstaff.ui.login.portal;

import android.view.View;

import ru.zalvitia.smartstaff.databinding.LayoutContentBinding;

import ru.zalvitia.smartstaff.ui.services_and_requests.legacy_request.LegacyRequestFragment;

public final class LoginPortalClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  LoginPortalClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                LoginPortalFragment.clearSearchText((LayoutContentBinding) obj, view);
                return;
            default:
                LegacyRequestFragment.onDataArrowClick((LegacyRequestFragment) obj, view);
                return;
        }
    }
}
