/*
 * Pairs a LinearLayout root with one TextView as public fields. It has no bind method, so
 * instances come only from the constructor, and getRoot returns the root given there.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView text;

  public AvatarTextBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
