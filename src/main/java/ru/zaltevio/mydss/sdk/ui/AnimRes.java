/*
 * Gives SDK code fixed names for five anim resource ids copied from the app's R class; the private
 * constructor keeps the class a holder that is never instantiated.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's anim resource ids. */
public final class AnimRes {

    public static final int nothing = R.anim.nothing;
    public static final int slide_in_from_bottom = R.anim.slide_in_from_bottom;
    public static final int slide_in_from_right = R.anim.slide_in_from_right;
    public static final int slide_out_to_bottom = R.anim.slide_out_to_bottom;
    public static final int slide_out_to_right = R.anim.slide_out_to_right;

    private AnimRes() {
    }
}
