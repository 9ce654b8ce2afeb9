/*
 * Keeps a text-view root and another TextView reference, both passed to the constructor; getRoot
 * returns the root for generic view-binding callers.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextItemBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView textView;

  public TwoTextItemBinding(TextView rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
