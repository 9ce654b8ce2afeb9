/*
 * Observer that pauses the fragment's barcode view on code -23, resumes it on -24 and ignores any
 * other code; a null value throws on unboxing.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.lifecycle.Observer;

public final class ErrorCodeObserver implements Observer
{
	public final ScannerFragment fragment;
	
	public ErrorCodeObserver(ScannerFragment scannerFragment)
	{
		fragment = scannerFragment;
	}
	
	@Override
	public final void onChanged(Object value)
	{
		Integer code = (Integer) value;
		
		if (code.intValue() == -23)
		{
			fragment.barcodeView.pause();
		}
		
		else if (code.intValue() == -24)
		{
			fragment.barcodeView.resume();
		}
	}
}
