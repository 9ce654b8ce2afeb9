/*
 * Wraps a layout that is a single image view, which getRoot returns unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {
  public final ImageView rootView;

  public ImageOnlyBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
