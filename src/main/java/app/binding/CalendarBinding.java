/*
 * Holds references to the views of a calendar screen: a root ConstraintLayout, a CalendarView, an
 * event RecyclerView inside a NestedScrollView, several texts, an action button, a bottom bar and
 * a bottom sheet frame. It also holds nested bindings for a header block and a progress block.
 * Instances come only from the constructor, which stores the views the caller has already found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kizitonwose.calendarview.CalendarView;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class CalendarBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final SSButton actionButton;

  public final TextView titleText;

  public final TextView subtitleText;

  public final CalendarView calendarView;

  public final TextView selectedDateText;

  /**
   * Nested binding for the header block, so the header's own views are reached through this object
   * rather than as fields here.
   */
  public final CalendarHeaderBinding headerBlock;

  public final TextView emptyText;

  public final RecyclerView eventList;

  public final NestedScrollView scrollView;

  /**
   * Nested progress binding, the same type that the other screen bindings in this package use for
   * their loading state.
   */
  public final ProgressBinding progressLayout;

  public final FrameLayout bottomSheetContainer;

  public final ConstraintLayout bottomBar;

  public final TextView footerText;

  /**
   * Stores each argument as given with no null checks, so every field is exactly what the caller
   * passed, in this parameter order.
   */
  public CalendarBinding(
      ConstraintLayout rootLayout, SSButton actionButton, TextView titleText,
      TextView subtitleText, CalendarView calendarView, TextView selectedDateText,
      CalendarHeaderBinding headerBlock, TextView emptyText, RecyclerView eventList,
      NestedScrollView scrollView, ProgressBinding progressLayout,
      FrameLayout bottomSheetContainer, ConstraintLayout bottomBar, TextView footerText) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.calendarView = calendarView;
    this.selectedDateText = selectedDateText;
    this.headerBlock = headerBlock;
    this.emptyText = emptyText;
    this.eventList = eventList;
    this.scrollView = scrollView;
    this.progressLayout = progressLayout;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomBar = bottomBar;
    this.footerText = footerText;
  }

  /**
   * Returns rootLayout as the ViewBinding root, so the caller attaches this view and reaches the
   * children through the fields.
   */
  @Override
  public View getRoot() {
    return rootLayout;
  }
}
