/*
 * Routes a click by an integer action code. Code 0 treats the held fragment as a
 * BackButtonFragment and asks its host activity to go back. Any other code passes the click to
 * WorkflowMockListFragment.onViewClicked.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zalvitia.smartstaff.ui.dev_tools.mock_workflow.WorkflowMockListFragment;

public final class ActionClickListener4 implements View.OnClickListener {

    public final int action;
    public final Fragment fragment;

    public ActionClickListener4(Fragment from, int action) {
        this.action = action;
        fragment = from;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // With action 0 the fragment must be a BackButtonFragment, or this cast throws
                // ClassCastException.
                BaseDssFragment<?> context = (BackButtonFragment) fragment;
                int mode = BackButtonFragment.DEFAULT;
                context.getHostActivity().onBackPressed();
                return;
            default:
                WorkflowMockListFragment.onViewClicked((WorkflowMockListFragment) fragment, v);
        }
    }
}
