/*
 * Re-exports ids from the imported generated R.layout class as int constants, keeping the fragment
 * layout in the nested Fragments class apart from the activity layouts.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's layout resource ids. */
public final class LayoutRes {

    public static final int dsssdk_activity_security_warnings = R.layout.dsssdk_activity_security_warnings;
    public static final int dsssdk_activity_test = R.layout.dsssdk_activity_test;

    public static final class Fragments {
        public static final int operation = R.layout.dsssdk_fragment_operation;

        private Fragments() {
        }
    }

    private LayoutRes() {
    }
}
