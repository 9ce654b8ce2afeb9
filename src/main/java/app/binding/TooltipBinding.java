/*
 * Binds a TooltipLayout root holding one TextView. bind looks up the tooltip ID and throws a
 * NullPointerException with its resource name if the view is absent; otherwise it casts the root
 * and returns the binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.customview.tooltip.TooltipLayout;
import androidx.viewbinding.ViewBindings;

public final class TooltipBinding implements ViewBinding {
  @NonNull
  public final TooltipLayout rootView;

  @NonNull
  public final TextView tooltip;

  public TooltipBinding(@NonNull TooltipLayout rootView, @NonNull TextView tooltip) {
    this.rootView = rootView;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    TextView tooltip = (TextView) ViewBindings.findChildViewById(rootView, R.id.tooltip);
    if (tooltip == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tooltip);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a root that is not a TooltipLayout throws
    // ClassCastException only once the text view has been found.
    return new TooltipBinding((TooltipLayout) rootView, tooltip);
  }
}
