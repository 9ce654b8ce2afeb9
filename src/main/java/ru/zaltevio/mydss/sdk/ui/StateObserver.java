package ru.zaltevio.mydss.sdk.ui;

public final class StateObserver implements androidx.lifecycle.Observer<Object> {
  public final BaseDssActivity activity;

  public StateObserver(final BaseDssActivity activity) {
    this.activity = activity;
  }

  /**
   * Null states are ignored. -3 only hides progress. -1 hides progress and finishes the activity.
   * -2 posts ShowLoaderRunnable to the UI thread and leaves progress as is. Any other value hides
   * progress, then goes to handleState.
   */
  @Override
  public void onChanged(final Object obj) {
    Integer state = (Integer) obj;
    DssLog.debug("DSSActivity", "Observed state: " + state);
    if (state != null) {
      int value = state;
      if (value != -3) {
        if (value != -2) {
          if (value != -1) {
            activity.hideLoaderDialog();
            activity.onNavigationRequest(state);
          } else {
            activity.hideLoaderDialog();
            activity.finish();
          }
        } else {
          activity.runOnUiThread(new ShowLoaderRunnable(activity));
        }
      } else {
        activity.hideLoaderDialog();
      }
    }
  }
}
