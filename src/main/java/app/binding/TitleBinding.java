package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


/**
 * A LinearLayout root plus one TextView. Unlike DssGroupBinding, the root here is a layout, not a
 * TextView.
 */
public final class TitleBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView itemsText;

  public TitleBinding(LinearLayout rootLayout, TextView itemsText) {
    this.rootLayout = rootLayout;
    this.itemsText = itemsText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
