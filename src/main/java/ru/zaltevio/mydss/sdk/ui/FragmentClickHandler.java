package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;


/**
 * Kind 0 (the document screen's question icon, set only when there are captions) shows the
 * operation info through the hosting DSSOperationActivity.
 */
public final class FragmentClickHandler implements View.OnClickListener
{
	public final int kind;
	public final Fragment fragment;
	
	public FragmentClickHandler(Fragment clickedFragment, int clickKind)
	{
		kind = clickKind;
		fragment = clickedFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch (kind)
		{
			case 0:
			{
				BaseDssFragment documentFragment = (DSSDocumentFragment) fragment;
				((__ui_activities_DSSOperationActivity) documentFragment.getHostActivity()).showOperationInfo();
				break;
			}
				
			// The app's half of this merged listener stands in ServicesAndRequestsFragment's own click handling.
		}
	}
}
