/*
 * Inflates the filter_chip_item layout, whose root is a Chip, and exposes that chip twice, as
 * rootView and as chipName.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;


import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;

public final class FilterChipBinding implements ViewBinding {
  public final Chip rootView;

  public final Chip chipName;

  public FilterChipBinding(Chip rootView, Chip chipName) {
    this.rootView = rootView;
    this.chipName = chipName;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FilterChipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached makes inflate return the chip itself rather than the parent; attaching is
    // then done by hand with addView when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_chip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    // The chip is both the root and the bound view.
    Chip chip = (Chip) root;
    return new FilterChipBinding(chip, chip);
  }
}
