/*
 * Pairs a linear-layout root with a text view, both set once in the constructor and read through
 * public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearTextItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView textView;

  public LinearTextItemBinding(LinearLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
