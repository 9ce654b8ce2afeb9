package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is itself a TextView, paired with a second TextView supplied by the caller.
 */
public final class TextPairBinding3 implements ViewBinding {
  @NonNull
  public final TextView root;

  @NonNull
  public final TextView secondName;

  public TextPairBinding3(@NonNull TextView root, @NonNull TextView secondName) {
    this.root = root;
    this.secondName = secondName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
