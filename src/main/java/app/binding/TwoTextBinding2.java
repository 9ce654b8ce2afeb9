package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


/**
 * The root is itself a TextView, and itemsText is a second TextView passed in separately.
 */
public final class TwoTextBinding2 implements ViewBinding {
  public final TextView rootView;

  public final TextView itemsText;

  public TwoTextBinding2(TextView rootView, TextView itemsText) {
    this.rootView = rootView;
    this.itemsText = itemsText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
