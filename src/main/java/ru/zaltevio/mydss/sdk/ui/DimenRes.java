/*
 * Re-exposes dimension resource ids from the app's generated R class as constants under the SDK
 * package, so SDK code can name them without importing R. Each field holds exactly the int of its
 * R counterpart.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's dimen resource ids. */
public final class DimenRes {

    public static final int dsssdk_keyboard_item_size = R.dimen.dsssdk_keyboard_item_size;
    public static final int dsssdk_margin_medium = R.dimen.dsssdk_margin_medium;
    public static final int dsssdk_radius_extra_extra_small = R.dimen.dsssdk_radius_extra_extra_small;
    public static final int dsssdk_radius_medium = R.dimen.dsssdk_radius_medium;
    public static final int dsssdk_radius_small = R.dimen.dsssdk_radius_small;
    public static final int dsssdk_radius_upper_medium = R.dimen.dsssdk_radius_upper_medium;
    public static final int dsssdk_text_caption = R.dimen.dsssdk_text_caption;
    public static final int dsssdk_text_medium = R.dimen.dsssdk_text_medium;
    public static final int dsssdk_text_small = R.dimen.dsssdk_text_small;
    public static final int dsssdk_text_upper_medium = R.dimen.dsssdk_text_upper_medium;

    /**
     * The class only holds constants and is never instantiated.
     */
    private DimenRes() {
    }
}
