/*
 * Forwards a click on its view to the back-press handling of the activity that hosts the given
 * credentials fragment.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class BackButtonListener implements View.OnClickListener {
    public final CredentialsFragment host;

    public BackButtonListener(CredentialsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.getHostActivity().onBackPressed();
    }
}
