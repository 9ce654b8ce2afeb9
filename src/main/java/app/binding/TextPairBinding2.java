package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is itself a TextView, so getRoot returns a text view, not a container.
 */
public final class TextPairBinding2 implements ViewBinding {
  public final TextView rootView;

  public final TextView textDecorOne;

  public TextPairBinding2(
      TextView rootView, TextView textDecorOne) {
    this.rootView = rootView;
    this.textDecorOne = textDecorOne;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
