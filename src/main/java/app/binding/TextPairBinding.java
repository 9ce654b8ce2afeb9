package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


/**
 * Same shape as DssGroupBinding: a TextView root plus one more TextView, both set once.
 */
public final class TextPairBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView itemsText;

  public TextPairBinding(TextView rootView, TextView itemsText) {
    this.rootView = rootView;
    this.itemsText = itemsText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
