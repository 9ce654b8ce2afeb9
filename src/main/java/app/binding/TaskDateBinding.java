/*
 * Binds a layout whose root is a TextView, with dateText as a second TextView reference; the
 * constructor stores both, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TaskDateBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView dateText;

  public TaskDateBinding(
      TextView rootView, TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
