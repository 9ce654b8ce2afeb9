package ru.zaltevio.mydss.sdk.ui;

public final class StateObserver implements androidx.lifecycle.a0_2 {
  public final BaseDssActivity activity;

  public StateObserver(final BaseDssActivity activity) {
    this.activity = activity;
  }

  /**
   * Null states are ignored. -3 only hides progress. -1 hides progress and finishes the activity.
   * -2 posts UiUpdateTask to the UI thread and leaves progress as is. Any other value hides
   * progress, then goes to handleState.
   */
  @Override
  public void a(final Object obj) {
    Integer state = (Integer) obj;
    DssLog.debug("DSSActivity", "Observed state: " + state);
    if (state != null) {
      int value = state;
      if (value != -3) {
        if (value != -2) {
          if (value != -1) {
            activity.hideProgress();
            activity.handleState(state);
          } else {
            activity.hideProgress();
            activity.finish();
          }
        } else {
          activity.runOnUiThread(new UiUpdateTask(activity));
        }
      } else {
        activity.hideProgress();
      }
    }
  }
}
