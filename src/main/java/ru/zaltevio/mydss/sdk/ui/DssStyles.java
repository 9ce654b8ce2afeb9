package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's style resource ids. */
public final class DssStyles {

    public static final int dsssdk_DialogFragment = R.style.dsssdk_DialogFragment;

    private DssStyles() {
    }
}
