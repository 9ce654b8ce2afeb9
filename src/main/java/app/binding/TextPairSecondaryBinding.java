package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The root is itself a TextView, paired with a second TextView supplied by the caller.
 */
public final class TextPairSecondaryBinding implements l4.a_2 {
  @NonNull
  public final TextView root;

  @NonNull
  public final TextView second;

  public TextPairSecondaryBinding(@NonNull TextView root, @NonNull TextView second) {
    this.root = root;
    this.second = second;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
