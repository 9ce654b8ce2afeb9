package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a TextView, and item1V1L is a second TextView held beside it.
 */
public final class TitleSubtitleBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView item1V1L;

  public TitleSubtitleBinding(
      TextView rootView, TextView item1V1L) {
    this.rootView = rootView;
    this.item1V1L = item1V1L;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout is the one view, which serves as both fields. */
  public static TitleSubtitleBinding bind(View view) {
    TextView root = (TextView) view;
    return new TitleSubtitleBinding(root, root);
  }
}
