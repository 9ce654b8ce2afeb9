/*
 * Same shape as FrameBinding: a caller-supplied FrameLayout that getRoot returns, with no children
 * looked up.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;


public final class FrameContainerBinding implements ViewBinding {
  public final FrameLayout rootFrame;

  public FrameContainerBinding(FrameLayout rootFrame) {
    this.rootFrame = rootFrame;
  }

  @Override
  public final View getRoot() {
    return rootFrame;
  }
}
