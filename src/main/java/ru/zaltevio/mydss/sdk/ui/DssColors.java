package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's color resource ids. */
public final class DssColors {

    public static final int dsssdk_colorDialogTransparent = R.color.dsssdk_colorDialogTransparent;

    private DssColors() {
    }
}
