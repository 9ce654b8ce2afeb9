package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's style resource ids. */
public final class DssStyleIds {

    public static final int dsssdk_FontRegular_Scanner = R.style.dsssdk_FontRegular_Scanner;

    private DssStyleIds() {
    }
}
