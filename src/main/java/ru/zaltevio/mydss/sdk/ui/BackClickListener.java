/*
 * Click handler that sends a back press to the host activity of the given scanner fragment.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final ScannerFragment fragment;

    public BackClickListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getHostActivity().onBackPressed();
    }
}
