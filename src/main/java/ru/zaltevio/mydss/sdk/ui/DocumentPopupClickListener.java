/*
 * Handles a tap on a document in the document-selection popup: it asks the fragment's view model
 * to open that document, then closes the popup.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;
import android.widget.PopupWindow;

/// Нажатие на документ в окне выбора документов
public final class DocumentPopupClickListener implements View.OnClickListener {
	public final DSSOperationFragment fragment;
	public final DSSOperation.DSSDocument document;
	public final PopupWindow popup;

	public DocumentPopupClickListener(DSSOperationFragment f, DSSOperation.DSSDocument doc, PopupWindow wnd) {
		fragment = f;
		document = doc;
		popup = wnd;
	}

	@Override
	public final void onClick(View v) {
		PopupWindow popup = this.popup;
		fragment.viewModel.openDocument(document, true);
		// Any exception from dismissing is only logged, so it cannot break the click after the
		// document has been opened.
		try {
			popup.dismiss();
		} catch (Exception e) {
			DssLog.warning("DSSOperationFragment",
					"Caught exception dismissing popup window", e);
		}
	}
}
