package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final ScannerFragment f;

    public BackClickListener(ScannerFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(View v) {
        // Routes to the host activity's back handling, so this button behaves like the system back
        // key.
        f.getHostActivity().onBackPressed();
    }
}
