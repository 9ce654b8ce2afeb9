/*
 * Binds a section made of a linear layout root holding a title text, a title image, a title chip
 * and a recycler view. bind looks up the four children by ID, the recycler first and the title
 * text last. It builds the binding only when all are found, and reports the first missing one by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Chip titleChip;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * recyclerView is taken second, ahead of the title views, matching the order bind passes them
   * rather than the field order.
   */
  public SectionHeaderBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView recyclerView, @NonNull Chip titleChip,
      @NonNull ImageView titleImage, @NonNull TextView titleText) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.titleChip = titleChip;
    this.titleImage = titleImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the failed lookup. For instance, a missing title_chip is the ID named
    // in the error, and the image and text are never searched.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_chip;
      Chip titleChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (titleChip == null) {
        break missingId;
      }

      id = R.id.title_image_view;
      ImageView titleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the four children are found, so a root of another
      // type fails with ClassCastException.
      return new SectionHeaderBinding((LinearLayout) rootView, recyclerView, titleChip, titleImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
