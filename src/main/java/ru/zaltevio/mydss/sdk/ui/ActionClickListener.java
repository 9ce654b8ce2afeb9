package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;


public final class ActionClickListener implements View.OnClickListener {
    public final int action;

    public final Fragment fragment;

    public ActionClickListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 needs a ScannerFragment; any other fragment type throws ClassCastException.
        switch (this.action) {
            case 0: {
                // Opening a picker for a single image
                ScannerFragment scannerFragment = (ScannerFragment) this.fragment;
                Intent intent = new Intent("android.intent.action.GET_CONTENT",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker returns a single image only.
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*"});
                ((DSSActivityWithScanner<?>) scannerFragment.getHostActivity()).scannerLauncher.launch(intent);
                break;
            }

            // The app's half of this merged listener stands in NotificationsPermissionsDialog's own click handling.
        }
    }
}
