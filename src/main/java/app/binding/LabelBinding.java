/*
 * Holds a LinearLayout root and one TextView field named saveButton, both supplied by the caller;
 * getRoot returns the layout and nothing is looked up.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


public final class LabelBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView saveButton;

  public LabelBinding(LinearLayout rootLayout, TextView saveButton) {
    this.rootLayout = rootLayout;
    this.saveButton = saveButton;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
