/*
 * Holds one FrameLayout passed to the constructor and returns it from getRoot; no child views are
 * bound.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;


public final class FrameBinding implements ViewBinding {
  public final FrameLayout rootFrame;

  public FrameBinding(FrameLayout rootFrame) {
    this.rootFrame = rootFrame;
  }

  @Override
  public final View getRoot() {
    return rootFrame;
  }
}
