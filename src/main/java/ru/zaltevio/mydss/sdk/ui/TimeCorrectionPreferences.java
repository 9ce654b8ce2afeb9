/*
 * Serves a time correction offset in seconds from the default shared preferences, caching it under
 * a lock. The instance registers itself as a preference listener, so a change to
 * timeCorrectionSeconds clears the cache and the next read loads the new value.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Class for time correction values which are stored in application's shared preferences.
 */
public final class TimeCorrectionPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final Object lock = new Object();

  public final SharedPreferences preferences;

  public Integer cachedCorrection;

  public TimeCorrectionPreferences(Context context) {
    this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    this.preferences.registerOnSharedPreferenceChangeListener(this);
  }

  public final long getCorrectedTimeMillis() {
    long originalValue = System.currentTimeMillis();
    // Seconds become milliseconds as a long, e.g. a correction of -30 subtracts 30000 ms from the
    // system clock.
    long correctionValue = this.getTimeCorrectionSeconds() * 1000L;
    return originalValue + correctionValue;
  }

  /**
   * Reads a correction value from the application's preferences.
   */
  public final int getTimeCorrectionSeconds() {
    synchronized (this.lock) {
      if (this.cachedCorrection == null) {
        try {
          this.cachedCorrection = this.preferences.getInt("timeCorrectionSeconds", 0);
        } catch (ClassCastException ccex) {
          this.cachedCorrection = Integer.valueOf(
              this.preferences.getString("timeCorrectionSeconds", "0"));
        }
      }

      return this.cachedCorrection;
    }
  }

  @Override public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
      String key) {
    if (key.equals("timeCorrectionSeconds")) {
      synchronized (this.lock) {
        this.cachedCorrection = null;
      }
    }
  }
}
