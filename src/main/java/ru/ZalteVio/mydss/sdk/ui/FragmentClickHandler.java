package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zalvitia.smartstaff.ui.services_and_requests.ServicesAndRequestsFragment;

/**
 * Kind 0 (the document screen's question icon, set only when there are captions) shows the
 * operation info through the hosting DSSOperationActivity. Any other kind forwards the
 * click to ServicesAndRequestsFragment, and fragment must match that kind's cast.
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
				
			default:
				ServicesAndRequestsFragment.onButtonClick((ServicesAndRequestsFragment) fragment, view);
		}
	}
}
