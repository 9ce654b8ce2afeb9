/*
 * Click handler for one keypad key: it keeps the digit given at construction and passes it to the
 * listener's onDigitClick on each click.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class KeyboardDigitClickListener implements View.OnClickListener {
	public final DSSKeyboard.KeyboardListener keyboard;
	public final int digit;

	public KeyboardDigitClickListener(DSSKeyboard.KeyboardListener keyboard, int digit) {
		this.keyboard = keyboard;
		this.digit = digit;
	}

	@Override
	public final void onClick(View view) {
		this.keyboard.onDigitClick(digit);  // Callback
	}
}
