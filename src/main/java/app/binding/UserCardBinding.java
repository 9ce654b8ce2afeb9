/*
 * Binds a user card: a constraint layout root with an image and name, position and comment texts.
 * bind checks each child by ID in turn, starting with barrier and ending with position_text_view.
 * It returns a binding only if every lookup succeeds; otherwise the first absent ID is reported by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView positionText;

  public UserCardBinding(@NonNull ConstraintLayout root, @NonNull TextView commentText,
      @NonNull ShapeableImageView image, @NonNull TextView nameText,
      @NonNull TextView positionText) {
    this.root = root;
    this.commentText = commentText;
    this.image = image;
    this.nameText = nameText;
    this.positionText = positionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static UserCardBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id before searching, so a break carries the failing ID out.
    // For example, a missing image_view is named in the error, and the name and position texts are
    // not searched.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.comment_text_View;
      TextView commentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.position_text_view;
      TextView positionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all five lookups, so a root of another type fails
      // only once every child exists.
      return new UserCardBinding((ConstraintLayout) rootView, commentText, image, nameText,
          positionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
