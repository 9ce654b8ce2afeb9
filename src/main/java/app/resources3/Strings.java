/*
 * Gives integer handles for string resources: button labels, confirmation and search texts, titles
 * and descriptions for error screens, a toast message and number-scale suffixes. Callers resolve
 * each handle to text through the resources; the int is not the text. The fields from
 * common_cancel through toast_no_internet_connection_message ascend in value, while the last four
 * are listed out of numeric order.
 */
package app.resources3;

public final class Strings {

    public static final int common_cancel = 0x7f140169;

    public static final int common_cancel_2 = 0x7f14016a;

    public static final int common_got_it = 0x7f140186;

    public static final int dialog_confirmation_cancel = 0x7f1401c9;

    public static final int dialog_confirmation_confirm = 0x7f1401ca;

    public static final int holiday_schedule_menu_search = 0x7f1403c9;

    /**
     * Titles and descriptions come in pairs for each error kind; by suffix they line up with the
     * layout_error_ layouts for access_denied, no_network, server_exception, undefined and
     * work_on_server, while the vpn_in_use pair has no layout of the same name.
     */
    public static final int layout_error_access_denied_description = 0x7f1403ef;

    public static final int layout_error_access_denied_title = 0x7f1403f0;

    public static final int layout_error_btn_retry = 0x7f1403f1;

    public static final int layout_error_field_required_description = 0x7f1403f2;

    public static final int layout_error_no_data = 0x7f1403f3;

    public static final int layout_error_no_network_description = 0x7f1403f4;

    public static final int layout_error_no_network_title = 0x7f1403f5;

    public static final int layout_error_server_exception_description = 0x7f1403f6;

    public static final int layout_error_server_exception_title = 0x7f1403f7;

    public static final int layout_error_support = 0x7f1403f8;

    public static final int layout_error_undefined_description = 0x7f1403f9;

    public static final int layout_error_undefined_title = 0x7f1403fa;

    public static final int layout_error_user_not_found = 0x7f1403fb;

    public static final int layout_error_vpn_in_use_description = 0x7f1403fc;

    public static final int layout_error_vpn_in_use_title = 0x7f1403fd;

    public static final int layout_error_work_on_server_description = 0x7f1403fe;

    public static final int layout_error_work_on_server_title = 0x7f1403ff;

    public static final int menu_item_action_search = 0x7f140457;

    public static final int pincode_dialog_log_out_exit_confirm_message = 0x7f140519;

    public static final int select_colleague = 0x7f14058b;

    public static final int select_colleagues = 0x7f14058c;

    public static final int send_via_email = 0x7f140595;

    public static final int toast_no_internet_connection_message = 0x7f1405ff;

    public static final int thousands_ui = 0x7f1405ec;

    public static final int billions_ui = 0x7f14007a;

    public static final int rub = 0x7f140574;

    public static final int millions_ui = 0x7f14045a;
}
