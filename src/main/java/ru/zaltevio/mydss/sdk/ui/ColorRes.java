/*
 * Gives SDK code fixed names for eighteen color resource ids taken from the app's R class. Each
 * constant is a resource id, not an ARGB value, so it must be resolved through a Context, for
 * example with ContextCompat.getColor, before drawing.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's color resource ids. */
public final class ColorRes {

    /**
     * A renamed or removed R.color entry breaks compilation here, so each name must match an entry
     * in the app's resources.
     */
    public static final int dsssdk_colorBackground = R.color.dsssdk_colorBackground;
    public static final int dsssdk_colorButtonMoreDetails = R.color.dsssdk_colorButtonMoreDetails;
    public static final int dsssdk_colorButtonNormal = R.color.dsssdk_colorButtonNormal;
    public static final int dsssdk_colorButtonPressed = R.color.dsssdk_colorButtonPressed;
    public static final int dsssdk_colorDialogTransparent = R.color.dsssdk_colorDialogTransparent;
    public static final int dsssdk_colorKeyboard = R.color.dsssdk_colorKeyboard;
    public static final int dsssdk_color_green_1 = R.color.dsssdk_color_green_1;
    public static final int dsssdk_color_green_2 = R.color.dsssdk_color_green_2;
    public static final int dsssdk_color_grey_2 = R.color.dsssdk_color_grey_2;
    public static final int dsssdk_color_grey_3 = R.color.dsssdk_color_grey_3;
    public static final int dsssdk_color_grey_4 = R.color.dsssdk_color_grey_4;
    public static final int dsssdk_color_grey_5 = R.color.dsssdk_color_grey_5;
    public static final int dsssdk_color_grey_6 = R.color.dsssdk_color_grey_6;
    public static final int dsssdk_color_grey_7 = R.color.dsssdk_color_grey_7;
    public static final int dsssdk_color_grey_8 = R.color.dsssdk_color_grey_8;
    public static final int dsssdk_color_red = R.color.dsssdk_color_red;
    public static final int dsssdk_color_transparent = R.color.dsssdk_color_transparent;
    public static final int dsssdk_color_white = R.color.dsssdk_color_white;

    /**
     * Private so the class serves only as a holder of constants.
     */
    private ColorRes() {
    }
}
