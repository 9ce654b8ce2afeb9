/*
 * Binds an image preview layout under a ConstraintLayout root: a close image, a divider, two
 * ShapeableImageViews, and title and subtitle texts. bind finds each view by ID in a fixed order.
 * It either builds the binding or throws on the first view not found, naming that view's resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ImagePreviewBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView closeImage;

  public final View dividerView;

  public final ShapeableImageView imageView;

  public final ShapeableImageView previewImageView;

  public final TextView subtitleText;

  public final TextView titleText;

  public ImagePreviewBinding(
      ConstraintLayout rootLayout, ImageView closeImage, View dividerView,
      ShapeableImageView imageView, ShapeableImageView previewImageView,
      TextView subtitleText, TextView titleText) {
    this.rootLayout = rootLayout;
    this.closeImage = closeImage;
    this.dividerView = dividerView;
    this.imageView = imageView;
    this.previewImageView = previewImageView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be a ConstraintLayout, and the cast happens only once all seven lookups have
   * succeeded. Field names differ from the IDs: closeImage comes from close_button and titleText
   * from title_text_view.
   */
  public static ImagePreviewBinding bind(View rootView) {
    int id;
    // A break leaves id set to the ID just searched: with close_button and divider found but
    // image_view missing, the message names image_view.
    missingId: {
      id = R.id.close_button;
      ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so a view of any type with this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      ShapeableImageView previewImageView =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Required like the rest; bind reaches the constructor only after this lookup succeeds.
      id = R.id.vertical_line_view;
      ImageView verticalLineView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (verticalLineView == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which puts the subtitle before the title.
      return new ImagePreviewBinding((ConstraintLayout) rootView, closeImage, divider, imageView,
          previewImageView, subtitleTextView, titleTextView);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
