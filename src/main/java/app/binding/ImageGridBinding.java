/*
 * Wraps a frame-layout root and a divider view for a layout built around four shaped image views,
 * and getRoot returns the frame root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageGridBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final View dividerView;

  // The image views are accepted but not kept.
  public ImageGridBinding(FrameLayout rootView, View dividerView,
      ShapeableImageView firstImageView, ShapeableImageView secondImageView,
      ShapeableImageView thirdImageView, ShapeableImageView fourthImageView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
