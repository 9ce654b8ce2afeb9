/*
 * Wraps a single LinearLayout as a binding with no child views; getRoot returns that layout as it
 * was passed to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public ContainerBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
