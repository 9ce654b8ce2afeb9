package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps any single View as a binding; getRoot returns it unchanged, with no type narrowing and no
 * child lookups.
 */
public final class RootViewBinding implements ViewBinding {
    public final View rootView;

    public RootViewBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
