/*
 * Wraps a layout whose root is a text view, with a further TextView reference stored beside it;
 * getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding3 implements ViewBinding {
  public final TextView rootView;

  public final TextView textView;

  public TwoTextBinding3(TextView rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
