package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A binding with no views, whose getRoot always returns null.
 */
public final class NullRootBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return null;
    }
}
