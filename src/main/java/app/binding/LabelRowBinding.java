package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Pairs a LinearLayout root with a single TextView label; there is no bind method, so callers pass
 * both views to the constructor, and getRoot returns the layout.
 */
public final class LabelRowBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView label;

    public LabelRowBinding(LinearLayout rootView, TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
