/*
 * Holds a LinearLayout root and a TextView named txtCommentString, both given to the constructor;
 * there is no bind step, and getRoot returns the layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


public final class LabelPairBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView txtCommentString;

  public LabelPairBinding(LinearLayout rootLayout, TextView txtCommentString) {
    this.rootLayout = rootLayout;
    this.txtCommentString = txtCommentString;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
