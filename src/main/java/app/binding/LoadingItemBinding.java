/*
 * Builds the loading row: inflate creates the item_loading layout and hands it to bind, which
 * requires the progress animation view before wrapping the frame root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class LoadingItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  public LoadingItemBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static LoadingItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached yields the item's own root for bind; the parent is joined afterward by
    // hand and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingItemBinding bind(View rootView) {
    // The progress animation is only required to be present, it is not kept.
    LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.progressBar);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.progressBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Only reached when progressBar exists; a root that is not a FrameLayout throws
    // ClassCastException here.
    return new LoadingItemBinding((FrameLayout) rootView);
  }
}
