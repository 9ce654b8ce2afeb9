/*
 * Binds a frame-layout root that must contain a child with the view4 ID, keeping that child as
 * contentView; bind throws NullPointerException naming view4 if it is missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ViewOnlyBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final View contentView;

  /**
   * The content view comes first and the root second, the reverse of the field order, and bind
   * passes them in that order.
   */
  public ViewOnlyBinding(View contentView, FrameLayout rootView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ViewOnlyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, R.id.view4);
      if (view4 == null) {
        break missingId;
      }

      return new ViewOnlyBinding(view4, (FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
