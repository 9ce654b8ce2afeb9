/*
 * Lists integer handles for drawable resources used as backgrounds, icons, dividers, a ripple, a
 * toast background and a text cursor; each is a compile-time constant resolved by the resource
 * lookup. Declaration order is not numeric order, so the position of a field carries no meaning.
 */
package app.resources3;

public final class Drawables {

  public static final int text_cursor = 0x7f0803f0;

  public static final int bg_bottom_sheet = 0x7f0800d9;

  public static final int ic_cancel = 0x7f08028b;

  public static final int bg_dialog_inset = 0x7f0800eb;

  /**
   * divider, divider_8dp and divider_solid are three consecutive but distinct ids, so choosing one
   * never falls back to another.
   */
  public static final int divider = 0x7f08015b;

  public static final int ic_arrow_back = 0x7f080266;

  public static final int divider_8dp = 0x7f08015c;

  public static final int ic_close_small = 0x7f0802b3;

  public static final int bg_dialog = 0x7f0800ea;

  public static final int bg_rounded_12 = 0x7f080108;

  public static final int divider_solid = 0x7f08015d;

  public static final int ic_arrow_up = 0x7f08026f;

  public static final int ic_cancel_orange = 0x7f08028d;

  public static final int ic_done = 0x7f0802c6;

  public static final int ic_empty_search = 0x7f0802d1;

  public static final int ic_info = 0x7f0802ec;

  public static final int ic_notifications = 0x7f080315;

  public static final int ic_offline = 0x7f080316;

  public static final int ic_profile_dark = 0x7f08032d;

  public static final int ic_search_bold = 0x7f080341;

  public static final int ic_server_problem = 0x7f080347;

  public static final int ic_wifi_off = 0x7f080367;

  public static final int ripple_corner_4dp = 0x7f0803e2;

  public static final int toast_background_dark = 0x7f0803f2;
}
