/*
 * Holds the shared default integer 0, used as showFragment's default exit animation.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class DssDefaults extends CallbackInvoker {
  public DssDefaults() {
    super();
  }

  /**
   * Значение по умолчанию.
   */
  public static final int DEFAULT_VALUE = 0;
}
