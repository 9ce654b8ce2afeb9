package ru.zaltevio.mydss.sdk.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements View.OnClickListener {

    public final DSSOperation.DSSDocument document;
    public final PopupWindow popup;
    public final DSSOperationFragment fragment;

    public PopupDismissListener(DSSOperationFragment fragment, DSSOperation.DSSDocument document,
            PopupWindow popup) {
        this.fragment = fragment;
        this.document = document;
        this.popup = popup;
    }

    /**
     * The document is opened in the view model before dismiss, so that state change holds even
     * when dismiss throws; such an exception is only logged.
     */
    @Override
    public final void onClick(View v) {
        PopupWindow popup = this.popup;
        int defaultState = DSSOperationFragment.DEFAULT_STATE;
        fragment.viewModel.openDocument(document, false);
        try {
            popup.dismiss();
        } catch (Exception e) {
            DssLog.warning("DSSOperationFragment", "Caught exception dismissing popup window",
                    e);
        }
    }
}
