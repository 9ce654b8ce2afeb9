package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;


/**
 * Shared click listener. The kind value picks the action, and target must be of the type that the
 * chosen branch casts to.
 */
public final class ClickHandler implements View.OnClickListener
{
	public final int kind;
	public final Object target;
	
	public ClickHandler(Object clickTarget, int clickKind)
	{
		kind = clickKind;
		target = clickTarget;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Kind 0 is the document screen's sign button and signs the documents.
		switch (kind)
		{
			case 0:
			{
				BaseDssFragment fragment = (DSSDocumentFragment) target;
				((DSSOperationViewModel) fragment.viewModel).signDocuments();
				break;
			}
				
			// The app's half of this merged listener stands in SearchSelectionAdapter's own click handling.
		}
	}
}
