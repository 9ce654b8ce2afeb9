/*
 * Binds a user preview card: a card view root with an avatar image and name and position texts.
 * bind finds the avatar, casts the root, then finds the name and position texts. It returns a
 * binding when all three children exist, and otherwise throws a NullPointerException naming the
 * first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserPreviewBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView positionText;

  public UserPreviewBinding(@NonNull CardView root, @NonNull ShapeableImageView avatarImage,
      @NonNull TextView nameText, @NonNull TextView positionText) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.positionText = positionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static UserPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The cast sits between the avatar and name lookups. So a root that is not a CardView throws
      // ClassCastException once the avatar is found, before the texts are checked.
      CardView root = (CardView) rootView;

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

      return new UserPreviewBinding(root, avatarImage, nameText, positionText);
    }
    // Reached only through a break, with id left on the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
