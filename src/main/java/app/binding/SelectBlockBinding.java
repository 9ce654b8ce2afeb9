/*
 * Binds a select block: a LinearLayout root holding a title, hint and items text, a chip group, a
 * RecyclerView, and a drop-down made of a layout, a button and a menu frame. bind finds eight
 * children by id, one after another in a fixed order. Only when all are present does it cast the
 * root and build the holder. A lookup that returns null ends the chain, and the method throws a
 * NullPointerException naming the id held in viewId.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;


import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectBlockBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final RecyclerView rvSelectBlock;

  public final ChipGroup vChipsItems;

  public final AppCompatImageView vDropDownButton;

  public final ConstraintLayout vDropDownLayout;

  public final FrameLayout vDropDownMenu;

  public final AppCompatTextView vHint;

  public final AppCompatTextView vItemsField;

  public final AppCompatTextView vTitle;

  public SelectBlockBinding(LinearLayout rootLayout, RecyclerView rvSelectBlock,
      ChipGroup vChipsItems, AppCompatImageView vDropDownButton, ConstraintLayout vDropDownLayout,
      FrameLayout vDropDownMenu, AppCompatTextView vHint, AppCompatTextView vItemsField,
      AppCompatTextView vTitle) {
    this.rootLayout = rootLayout;
    this.rvSelectBlock = rvSelectBlock;
    this.vChipsItems = vChipsItems;
    this.vDropDownButton = vDropDownButton;
    this.vDropDownLayout = vDropDownLayout;
    this.vDropDownMenu = vDropDownMenu;
    this.vHint = vHint;
    this.vItemsField = vItemsField;
    this.vTitle = vTitle;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static SelectBlockBinding bind(View rootView) {
    // Each level sets viewId before its lookup, so the shared throw names the first missing view.
    // For example, with vHint absent, viewId was last set to R.id.vHint, and the searches for
    // vItemsField and vTitle never run.
    int viewId = R.id.rvSelectBlock;
    RecyclerView rvSelectBlock = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvSelectBlock);
    if (rvSelectBlock != null) {
      viewId = R.id.vChipsItems;
      ChipGroup vChipsItems = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.vChipsItems);
      if (vChipsItems != null) {
        viewId = R.id.vDropDownButton;
        AppCompatImageView vDropDownButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.vDropDownButton);
        if (vDropDownButton != null) {
          viewId = R.id.vDropDownLayout;
          ConstraintLayout vDropDownLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.vDropDownLayout);
          if (vDropDownLayout != null) {
            viewId = R.id.vDropDownMenu;
            FrameLayout vDropDownMenu = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.vDropDownMenu);
            if (vDropDownMenu != null) {
              viewId = R.id.vHint;
              AppCompatTextView vHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.vHint);
              if (vHint != null) {
                viewId = R.id.vItemsField;
                AppCompatTextView vItemsField = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.vItemsField);
                if (vItemsField != null) {
                  viewId = R.id.vTitle;
                  AppCompatTextView vTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.vTitle);
                  if (vTitle != null) {
                    // The root is cast only here, so a root of another type throws a
                    // ClassCastException after all eight children have been found.
                    return new SelectBlockBinding((LinearLayout) rootView, rvSelectBlock, vChipsItems, vDropDownButton,
                        vDropDownLayout, vDropDownMenu, vHint, vItemsField, vTitle);
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the integer id into its full resource name, of the form
    // package:id/entry, which is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
