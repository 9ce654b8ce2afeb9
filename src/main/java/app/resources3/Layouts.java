/*
 * Names layout resources to inflate: five layout_error_ screens, a user-not-found screen, a
 * browser activity, alert, common and menu dialogs, a menu item row and an error toast. Each value
 * is a distinct compile-time constant.
 */
package app.resources3;

public final class Layouts {

  public static final int layout_error_no_network = 0x7f0e01d7;

  public static final int layout_error_access_denied = 0x7f0e01d6;

  public static final int activity_browser = 0x7f0e001d;

  public static final int layout_user_not_found = 0x7f0e01f7;

  public static final int dialog_alert = 0x7f0e006b;

  public static final int dialog_common = 0x7f0e006d;

  public static final int dialog_menu = 0x7f0e006f;

  public static final int toast_error = 0x7f0e0266;

  public static final int layout_error_undefined = 0x7f0e01d9;

  public static final int layout_error_server_exception = 0x7f0e01d8;

  public static final int item_menu = 0x7f0e016f;

  public static final int layout_error_work_on_server = 0x7f0e01da;
}
