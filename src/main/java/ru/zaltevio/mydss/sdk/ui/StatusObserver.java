/*
 * Observer that shows each non-null status string in the barcode view's status text; a null value
 * is skipped and the previous text stays.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.lifecycle.Observer;

public final class StatusObserver implements Observer
{
	public final ScannerFragment fragment;
	
	public StatusObserver(ScannerFragment scannerFragment)
	{
		fragment = scannerFragment;
	}
	
	@Override
	public final void onChanged(Object value)
	{
		String status = (String) value;
		
		if (status != null)
		{
			fragment.barcodeView.getStatusView().setText(status);
		}
	}
}
