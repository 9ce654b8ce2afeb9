/*
 * Holds a MaterialCardView and the MaterialTextView it shows, both passed in by the caller. There
 * is no bind or inflate, so the constructor is the only way to build one, and getRoot hands back
 * the card.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binds a MaterialCardView root to its single MaterialTextView. Both are declared non-null.
 */
public final class MaterialCardTextBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView textView;

  public MaterialCardTextBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
