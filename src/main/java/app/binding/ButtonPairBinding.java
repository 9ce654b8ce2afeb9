/*
 * Holds two custom buttons; the first is also the root that getRoot returns, and the second is
 * reachable through secondButton. Both are fixed at construction.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;

public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  public final SSButton root;

  @NonNull
  public final SSButton secondButton;

  public ButtonPairBinding(@NonNull SSButton root, @NonNull SSButton secondButton) {
    this.root = root;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
