package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a TextView, and titleText is a second TextView held beside it.
 */
public final class TitleSubtitleBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView titleText;

  public TitleSubtitleBinding(
      TextView rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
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
