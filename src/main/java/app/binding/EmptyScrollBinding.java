/*
 * Binds a ScrollView root by finding the child with ID empty_layout and handing it to
 * HolidayScheduleEmptyStateBinding.bind, so the nested binding becomes the emptyState field. A
 * missing empty_layout makes bind throw a NullPointerException naming that ID.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

/**
 * Wraps a ScrollView whose only kept content is a nested HolidayScheduleEmptyStateBinding.
 */
public final class EmptyScrollBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final HolidayScheduleEmptyStateBinding emptyState;

  public EmptyScrollBinding(@NonNull ScrollView rootView, @NonNull HolidayScheduleEmptyStateBinding emptyState) {
    this.rootView = rootView;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_layout;
      // Kept as a plain View; the typed lookups inside it happen in the nested bind call below.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // A failure inside this nested bind comes from HolidayScheduleEmptyStateBinding itself, not from this
      // method's missing-ID path.
      HolidayScheduleEmptyStateBinding binding_emptyState = HolidayScheduleEmptyStateBinding.bind(emptyLayout);

      // The ScrollView cast comes after the nested bind, so a nested failure is raised before a
      // wrong root type would be noticed.
      return new EmptyScrollBinding((ScrollView) rootView, binding_emptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
