/*
 * Binds a MaterialToolbar and a FragmentContainerView under a LinearLayout root, so hosting code
 * can reach the toolbar and the fragment container directly. The constructor only stores the three
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;

public final class FragmentHostBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final MaterialToolbar toolbar;

    public FragmentHostBinding(LinearLayout rootView,
                               FragmentContainerView fragmentContainer,
                               MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
