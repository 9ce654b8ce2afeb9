package app.binding;

import android.view.View;
import android.widget.TextView;

import rootview.RootViewProvider;

/**
 * Same shape as TwoTextBinding2: a TextView root plus one more TextView, both set once.
 */
public final class TextPairBinding implements RootViewProvider {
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
