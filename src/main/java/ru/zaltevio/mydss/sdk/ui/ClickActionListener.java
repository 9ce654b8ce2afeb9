package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;


/**
 * One listener class serves two screens; action selects which one, and the fragment must match it.
 */
public final class ClickActionListener
        implements View.OnClickListener
{

    public final int action;
    public final Fragment fragment;

    public ClickActionListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            // Action 0 expects a DSSOperationFragment and goes back on its host.
            case 0:
                ((DSSOperationFragment) fragment).getHostActivity().onBackPressed();
                break;

            // The app's half of this merged listener stands in RequestsFragment's own click handling.
        }
    }

}
