package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

/**
 * Opens the clicked document in the operation fragment. adapter.fragment must be a
 * DocumentsListFragment, or the cast throws ClassCastException.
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
		DSSOperationFragment operationFragment = ((DocumentsListFragment) adapter.fragment).operationFragment;
		operationFragment.showDocument(document, document.content);
	}
}
