/*
 * Declares int constants named for compat button, notification layout and drawer elevation
 * dimensions; being compile-time constants, their values are inlined into referencing classes, so
 * any change needs those callers recompiled.
 */
package appcompat.resources;

public final class AppCompatDimens {

    /**
     * The seven compat_ values are consecutive, running to 2131165318.
     */
    public static final int compat_button_inset_horizontal_material = 2131165312;
    public static final int compat_button_inset_vertical_material = 2131165313;
    public static final int compat_button_padding_horizontal_material = 2131165314;
    public static final int compat_button_padding_vertical_material = 2131165315;
    public static final int compat_control_corner_material = 2131165316;
    public static final int compat_notification_large_icon_max_height = 2131165317;
    public static final int compat_notification_large_icon_max_width = 2131165318;

    /**
     * Stands apart from the compat_ run; 2131165319 and 2131165320 are not declared in this class.
     */
    public static final int def_drawer_elevation = 2131165321;

    /**
     * The fifteen notification_ values run consecutively from 2131166039 to 2131166053 in
     * declaration order.
     */
    public static final int notification_action_icon_size = 2131166039;
    public static final int notification_action_text_size = 2131166040;
    public static final int notification_big_circle_margin = 2131166041;
    public static final int notification_content_margin_start = 2131166042;
    public static final int notification_large_icon_height = 2131166043;
    public static final int notification_large_icon_width = 2131166044;
    public static final int notification_main_column_padding_top = 2131166045;
    public static final int notification_media_narrow_margin = 2131166046;
    public static final int notification_right_icon_size = 2131166047;
    public static final int notification_right_side_padding_top = 2131166048;
    public static final int notification_small_icon_background_padding = 2131166049;
    public static final int notification_small_icon_size_as_large = 2131166050;
    public static final int notification_subtext_size = 2131166051;
    public static final int notification_top_pad = 2131166052;
    public static final int notification_top_pad_large_text = 2131166053;
}
