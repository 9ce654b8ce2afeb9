/*
 * Holds the views of a PDF viewer screen under a LinearLayout root: a toolbar, a PDFView, a filter
 * Chip, an SSButton in a bottom bar, a coordinator layout, a content frame and a nested progress
 * binding. Instances come only from the constructor, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.chip.Chip;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class PdfViewerBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final FrameLayout contentContainer;

  public final ConstraintLayout bottomBar;

  public final CoordinatorLayout coordinatorLayout;

  public final ProgressBinding progressLayout;

  public final SSButton actionButton;

  public final PDFView pdfView;

  public final Chip filterChip;

  public final Toolbar toolbar;

  /**
   * The parameter order is fixed: root, content frame, bottom bar, coordinator, progress, button,
   * PDF view, chip, toolbar; each is stored without checks.
   */
  public PdfViewerBinding(
      LinearLayout rootLayout, FrameLayout contentContainer, ConstraintLayout bottomBar,
      CoordinatorLayout coordinatorLayout, ProgressBinding progressLayout,
      SSButton actionButton, PDFView pdfView, Chip filterChip, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.contentContainer = contentContainer;
    this.bottomBar = bottomBar;
    this.coordinatorLayout = coordinatorLayout;
    this.progressLayout = progressLayout;
    this.actionButton = actionButton;
    this.pdfView = pdfView;
    this.filterChip = filterChip;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
