package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import android.view.View;

import androidx.fragment.app.Fragment;


public final class FeaturesPageClickListener implements View.OnClickListener {
	public final Fragment fragment;
	public final int action; // номер действия
	
	public FeaturesPageClickListener (Fragment f, int a) {
		action = a;
		fragment = f;
	}
	
	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0: {
				BaseDssFragment operationFragment = (DSSOperationFragment)fragment;
				((DSSOperationViewModel)operationFragment.viewModel).signDocuments();
				break;
			}
			// The app's half of this merged listener stands in FeaturesPageFragment's own click handling.
		}
	}
}
