package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is itself a TextView; secondText is a second text.
 */
public final class TwoTextBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView secondText;

    public TwoTextBinding(TextView rootView, TextView secondText) {
        this.rootView = rootView;
        this.secondText = secondText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
