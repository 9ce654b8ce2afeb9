/*
 * Holds a frame layout root and the shaped avatar image inside it as non-null final fields, and
 * getRoot returns the frame as the view to attach.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;

public final class AvatarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  public AvatarBinding(@NonNull FrameLayout root,
      @NonNull ShapeableImageView avatarImage) {
    this.root = root;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
