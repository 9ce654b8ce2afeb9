package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

/**
 * <p>Forwards clicks to the keyboard's key listener.</p>
 */

public final class KeyboardClickListener implements View.OnClickListener {
    public final DSSKeyboard.KeyboardListener keyboard;

    public KeyboardClickListener(DSSKeyboard.KeyboardListener keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored. Every click calls onFingerprintClick on the same listener.
        keyboard.onFingerprintClick();
    }
}
