package ru.zaltevio.mydss.sdk.ui;

import android.app.Activity;

import androidx.lifecycle.Observer;

public final class ActivityMessageObserver implements Observer {
    public final BaseDssActivity activity;

    public ActivityMessageObserver(BaseDssActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        AlertDialogData message = (AlertDialogData) value;
        Activity activity = this.activity;
        DssLog.debug("DSSActivity", "Observed message: " + message);
        // Null values are ignored. The message itself is only logged; the dialog reads it from the
        // view model.
        if (message != null) {
            activity.runOnUiThread(() -> new MessageDialogFragment()
                    .show(this.activity.fragmentManager, "dialog_message_fragment_tag"));
        }
    }
}
