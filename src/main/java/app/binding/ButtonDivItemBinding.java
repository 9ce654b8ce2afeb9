/*
 * Keeps a linear layout root and a ButtonDiv view as final references set once in the constructor;
 * getRoot returns the linear layout, which is the view callers attach.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonDiv;
import androidx.viewbinding.ViewBinding;

public final class ButtonDivItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ButtonDiv button;

  public ButtonDivItemBinding(@NonNull LinearLayout root, @NonNull ButtonDiv button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
