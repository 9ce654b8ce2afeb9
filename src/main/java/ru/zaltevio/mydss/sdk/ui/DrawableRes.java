/*
 * Re-exposes drawable resource ids from the generated R class under the SDK package. Each constant
 * equals its R.drawable counterpart, so renaming or removing a drawable means changing the field
 * here too, or this class stops compiling.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's drawable resource ids. */
public final class DrawableRes {

    public static final int dsssdk_icon_back = R.drawable.dsssdk_icon_back;
    public static final int dsssdk_icon_back_scanner = R.drawable.dsssdk_icon_back_scanner;
    public static final int dsssdk_icon_disable_flash = R.drawable.dsssdk_icon_disable_flash;
    public static final int dsssdk_icon_enable_flash = R.drawable.dsssdk_icon_enable_flash;
    public static final int dsssdk_icon_fingerprint = R.drawable.dsssdk_icon_fingerprint;
    public static final int dsssdk_icon_insert_photo = R.drawable.dsssdk_icon_insert_photo;
    public static final int dsssdk_icon_menu = R.drawable.dsssdk_icon_menu;
    public static final int dsssdk_icon_password_success = R.drawable.dsssdk_icon_password_success;
    public static final int dsssdk_icon_question = R.drawable.dsssdk_icon_question;
    public static final int dsssdk_icon_reset = R.drawable.dsssdk_icon_reset;

    /**
     * Not instantiable; only the static ids are meant to be used.
     */
    private DrawableRes() {
    }
}
