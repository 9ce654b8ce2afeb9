/*
 * Exposes two animation style ids to SDK code, each read by name from the app's R.style when the
 * class is initialised.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's style resource ids. */
public final class StyleRes {

    public static final int dsssdk_DialogAnimations = R.style.dsssdk_DialogAnimations;
    public static final int dsssdk_LoaderAnimations = R.style.dsssdk_LoaderAnimations;

    private StyleRes() {
    }
}
