package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

/**
 * Opens the clicked document, in the one view it has, in the operation fragment. adapter.fragment
 * must be a DSSOperationFragment, or the cast throws ClassCastException.
 */
public final class DocumentClickListener implements View.OnClickListener
{
	public final DocumentsAdapter adapter;
	public final DSSOperation.DSSDocument document;
	
	public DocumentClickListener(DocumentsAdapter documentsAdapter, DSSOperation.DSSDocument clickedDocument)
	{
		adapter = documentsAdapter;
		document = clickedDocument;
	}
	
	@Override
	public final void onClick(View view)
	{
		DSSOperationFragment operationFragment = (DSSOperationFragment) adapter.fragment;
		operationFragment.viewModel.openDocument(document, document.isRawViewAvailable);
	}
}
