/*
 * Keeps a linear-layout root and a text view; no lookup happens here, so callers supply both
 * views, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearTextRowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView textView;

  public LinearTextRowBinding(LinearLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
