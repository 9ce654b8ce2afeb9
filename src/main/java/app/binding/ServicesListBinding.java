/*
 * Binds a services list screen: a frame layout root with a services recycler and an included
 * empty-state layout, which is wrapped in its own EmptyStateBinding. bind first finds the included
 * layout and resolves its four children against it. It then builds the nested binding, and only
 * after that looks up the recycler on the outer root. Any absent view stops the process with a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServicesListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final EmptyStateBinding emptyLayout;

  @NonNull
  public final RecyclerView servicesRecycler;

  public ServicesListBinding(@NonNull FrameLayout root, @NonNull EmptyStateBinding emptyLayout,
      @NonNull RecyclerView servicesRecycler) {
    this.root = root;
    this.emptyLayout = emptyLayout;
    this.servicesRecycler = servicesRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ServicesListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      // Children of the included empty-state layout are resolved against that layout.
      int childId;
      // A second labelled block and the separate childId keep child failures apart from outer
      // ones. For example, a missing reset_button breaks here and is reported through
      // layoutEmpty's resources.
      missingChildId: {
        childId = R.id.empty_image;
        ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(layoutEmpty, childId);
        if (emptyImage == null) {
          break missingChildId;
        }

        childId = R.id.reset_button;
        SSButton resetButton = (SSButton) ViewBindings.findChildViewById(layoutEmpty, childId);
        if (resetButton == null) {
          break missingChildId;
        }

        childId = R.id.subtitle_text_view;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(layoutEmpty, childId);
        if (subtitleText == null) {
          break missingChildId;
        }

        childId = R.id.title_text_view;
        TextView titleText = (TextView) ViewBindings.findChildViewById(layoutEmpty, childId);
        if (titleText == null) {
          break missingChildId;
        }

        // The cast requires the included layout's root to be a LinearLayout. The nested binding is
        // built before the recycler is checked.
        EmptyStateBinding binding_emptyLayout = new EmptyStateBinding((LinearLayout) layoutEmpty,
            emptyImage, resetButton, subtitleText, titleText);

        id = R.id.servicesRecycler;
        RecyclerView servicesRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (servicesRecycler == null) {
          // This break jumps past both blocks to the outer error path because the recycler is
          // looked up on rootView, so id names servicesRecycler in the message.
          break missingId;
        }

        return new ServicesListBinding((FrameLayout) rootView, binding_emptyLayout,
            servicesRecycler);
      }
      // Reached only when one of the four empty-state children is absent. childId still holds that
      // child's ID.
      String missingChild = layoutEmpty.getResources().getResourceName(childId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingChild));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
