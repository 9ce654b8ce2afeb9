package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import rootview.RootViewProvider;
import views.ViewLookup;

import ru.zalvitia.smartstaff.R;

/**
 * Binds a LinearLayout root and eight required children. bind refuses to build it unless every
 * child is present.
 */
public final class SelectBlockBinding implements RootViewProvider {
  public final LinearLayout rootLayout;

  public final RecyclerView rvSelectBlock;

  public final ChipGroup vChipsItems;

  public final AppCompatImageView vDropDownButton;

  public final ConstraintLayout vDropDownLayout;

  public final FrameLayout vDropDownMenu;

  public final AppCompatTextView vHint;

  public final AppCompatTextView vItemsField;

  public final AppCompatTextView vTitle;

  /**
   * The three AppCompatTextView parameters sit together at the end. Their order must match vHint,
   * vItemsField, vTitle exactly, or text lands in the wrong view.
   */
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
    // Children are looked up one at a time in the order below. viewId is advanced before each
    // lookup, so when one returns null the exception names that child and no later lookup is
    // tried.
    int viewId = R.id.rvSelectBlock;
    RecyclerView rvSelectBlock = (RecyclerView) ViewLookup.findChildView(R.id.rvSelectBlock, rootView);
    if (rvSelectBlock != null) {
      viewId = R.id.vChipsItems;
      ChipGroup vChipsItems = (ChipGroup) ViewLookup.findChildView(R.id.vChipsItems, rootView);
      if (vChipsItems != null) {
        viewId = R.id.vDropDownButton;
        AppCompatImageView vDropDownButton = (AppCompatImageView) ViewLookup.findChildView(R.id.vDropDownButton, rootView);
        if (vDropDownButton != null) {
          viewId = R.id.vDropDownLayout;
          ConstraintLayout vDropDownLayout = (ConstraintLayout) ViewLookup.findChildView(R.id.vDropDownLayout, rootView);
          if (vDropDownLayout != null) {
            viewId = R.id.vDropDownMenu;
            FrameLayout vDropDownMenu = (FrameLayout) ViewLookup.findChildView(R.id.vDropDownMenu, rootView);
            if (vDropDownMenu != null) {
              viewId = R.id.vHint;
              AppCompatTextView vHint = (AppCompatTextView) ViewLookup.findChildView(R.id.vHint, rootView);
              if (vHint != null) {
                viewId = R.id.vItemsField;
                AppCompatTextView vItemsField = (AppCompatTextView) ViewLookup.findChildView(R.id.vItemsField, rootView);
                if (vItemsField != null) {
                  viewId = R.id.vTitle;
                  AppCompatTextView vTitle = (AppCompatTextView) ViewLookup.findChildView(R.id.vTitle, rootView);
                  if (vTitle != null) {
                    // The root is cast only after all eight lookups succeed. A root that is not a
                    // LinearLayout throws ClassCastException here.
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
    // Reached only when some lookup returned null.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
