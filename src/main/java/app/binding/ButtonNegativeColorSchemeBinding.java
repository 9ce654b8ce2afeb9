/*
 * Stores two text views, root and buttonText, exactly as the caller passes them, with no lookup or
 * checking; getRoot returns root as the view to attach.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonNegativeColorSchemeBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  @NonNull
  public final TextView buttonText;

  public ButtonNegativeColorSchemeBinding(@NonNull TextView root, @NonNull TextView buttonText) {
    this.root = root;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
