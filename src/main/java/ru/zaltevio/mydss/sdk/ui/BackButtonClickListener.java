/*
 * Forwards a click to the back handling of the document fragment's host activity, as if the user
 * had pressed Back.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener {

    public final DSSDocumentFragment fragment;

    public BackButtonClickListener(DSSDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getHostActivity().onBackPressed();
    }
}
