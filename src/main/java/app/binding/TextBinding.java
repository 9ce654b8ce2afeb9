/*
 * Holds one TextView that is itself the root returned by getRoot; it has no children and no bind
 * method.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


public final class TextBinding implements ViewBinding {
  public final TextView rootView;

  public TextBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
