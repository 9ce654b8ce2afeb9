/*
 * Holds the views of a detail screen rooted in a LinearLayout: a toolbar, header, body and footer
 * layouts, title, subtitle, status and footer texts, an item list, a content ConstraintLayout, a
 * divider, an action button and a nested progress binding. Instances come only from the
 * constructor, which stores whatever views the caller passes.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class DetailBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final SSButton actionButton;

  public final LinearLayout headerLayout;

  public final LinearLayout bodyLayout;

  public final TextView titleText;

  public final RecyclerView itemList;

  public final TextView subtitleText;

  public final ConstraintLayout contentLayout;

  /**
   * Nested binding for the progress state; its views are reached through progressLayout.
   */
  public final ProgressBinding progressLayout;

  public final TextView statusText;

  public final LinearLayout footerLayout;

  public final TextView footerText;

  public final Toolbar toolbar;

  public final View dividerView;

  /**
   * Parameters follow the field order one for one. headerLayout and bodyLayout are adjacent
   * LinearLayouts of the same type, so swapping them still compiles without warning.
   */
  public DetailBinding(
      LinearLayout rootLayout, SSButton actionButton, LinearLayout headerLayout,
      LinearLayout bodyLayout, TextView titleText, RecyclerView itemList,
      TextView subtitleText, ConstraintLayout contentLayout,
      ProgressBinding progressLayout, TextView statusText, LinearLayout footerLayout,
      TextView footerText, Toolbar toolbar, View dividerView) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.titleText = titleText;
    this.itemList = itemList;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.progressLayout = progressLayout;
    this.statusText = statusText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.toolbar = toolbar;
    this.dividerView = dividerView;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
