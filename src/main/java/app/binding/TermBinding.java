/*
 * Binds a LinearLayout row that holds a term TextView. bind casts the root, requires termTextView
 * beneath it, and throws a NullPointerException naming that ID when it is absent. With only one
 * lookup, it names the ID directly instead of tracking it in a variable.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class TermBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView term;

  public TermBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView term) {
    this.rootView = rootView;
    this.container = container;
    this.term = term;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TermBinding bind(@NonNull View rootView) {
    // Cast before the lookup, so a root of another type fails with ClassCastException before the
    // term is checked.
    LinearLayout container = (LinearLayout) rootView;

    TextView term = (TextView) ViewBindings.findChildViewById(rootView, R.id.termTextView);
    if (term == null) {
      String missingId = rootView.getResources().getResourceName(R.id.termTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TermBinding(container, container, term);
  }
}
