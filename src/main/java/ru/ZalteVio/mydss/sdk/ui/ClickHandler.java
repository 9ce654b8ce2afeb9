package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import ru.zalvitia.smartstaff.ui.colleagues.adapters.SearchSelectionAdapter;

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
		// Kind 0 closes the document in its parent operation fragment. Any other kind is passed to
		// the search-selection item handler.
		switch (kind)
		{
			case 0:
			{
				BaseDssFragment fragment = (DSSDocumentFragment) target;
				((DSSOperationFragment) fragment.parent).onDocumentClosed();
				break;
			}
				
			default:
				SearchSelectionAdapter.SearchSelectionViewHolder.onItemClick((SearchSelectionAdapter.SearchSelectionViewHolder) target, view);
		}
	}
}
