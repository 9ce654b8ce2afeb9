/*
 * Gives SDK code the dsssdk_keyboard styleable attribute array and two indexes into it, all read
 * by name from the app's R.styleable.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's styleable attribute ids. */
public final class StyleableRes {

    public static final int[] dsssdk_keyboard = R.styleable.dsssdk_keyboard;
    /**
     * This value and the one below are indexes into the dsssdk_keyboard array, not attribute ids.
     * They are meant for reading a TypedArray obtained with that array.
     */
    public static final int dsssdk_keyboard_dsssdk_keyboard_item_height = R.styleable.dsssdk_keyboard_dsssdk_keyboard_item_height;
    public static final int dsssdk_keyboard_dsssdk_keyboard_item_width = R.styleable.dsssdk_keyboard_dsssdk_keyboard_item_width;

    private StyleableRes() {
    }
}
