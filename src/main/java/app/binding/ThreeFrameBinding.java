/*
 * Holds a FrameLayout root and two more FrameLayouts named top and bottom; since all three
 * parameters share one type, the constructor relies purely on position: root, then top, then
 * bottom.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ThreeFrameBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;

    public ThreeFrameBinding(FrameLayout rootView, FrameLayout topFrame,
                             FrameLayout bottomFrame) {
        this.rootView = rootView;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
