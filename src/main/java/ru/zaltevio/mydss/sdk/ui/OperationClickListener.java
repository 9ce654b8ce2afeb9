/*
 * Click handler that asks the host fragment's activity, cast to
 * __ui_activities_DSSOperationActivity, to show the operation info; any other activity type makes
 * the cast throw.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class OperationClickListener implements View.OnClickListener {

    public final DSSOperationFragment host;

    public OperationClickListener(DSSOperationFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        ((__ui_activities_DSSOperationActivity) host.getHostActivity()).showOperationInfo();
    }
}
