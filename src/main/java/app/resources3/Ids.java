/*
 * Supplies view id handles that code uses to find widgets inside inflated layouts, such as dialog
 * buttons, error text views, the retry button, a web view and a toolbar. Every value is distinct,
 * so lookups never collide, and the declaration order has no numeric meaning.
 */
package app.resources3;

public final class Ids {

    public static final int gotItButton = 0x7f0b03bd;

    public static final int titleTextView = 0x7f0b0806;

    public static final int alertTitleTextView = 0x7f0b0077;

    public static final int descriptionTextView = 0x7f0b0238;

    public static final int btnSecond = 0x7f0b0114;

    public static final int errorDetailTextView = 0x7f0b030a;

    public static final int icon_image_view = 0x7f0b0425;

    public static final int webView = 0x7f0b08e9;

    public static final int retryButton = 0x7f0b0683;

    public static final int mainContainer = 0x7f0b04e8;

    public static final int messageTextView = 0x7f0b051a;

    public static final int itemSearch = 0x7f0b0471;

    public static final int alertMessageTextView = 0x7f0b0075;

    /**
     * title_text_view and titleTextView are different ids, as are icon_image_view and imageView2;
     * a lookup must use the one the layout assigned, since the two spellings never match each
     * other.
     */
    public static final int title_text_view = 0x7f0b080c;

    public static final int noNetworkLayout = 0x7f0b0599;

    public static final int llButtons = 0x7f0b04cd;

    public static final int recycler_view = 0x7f0b0664;

    public static final int menu_container = 0x7f0b0516;

    public static final int btnThird = 0x7f0b0118;

    public static final int browserToolbar = 0x7f0b00fc;

    public static final int btnFirst = 0x7f0b010b;


    public static final int stroke = 0x7f0b078b;


    public static final int primary = 0x7f0b062a;


    public static final int disable = 0x7f0b024c;


    public static final int text = 0x7f0b07c6;


    public static final int icon_text = 0x7f0b0427;


    public static final int textView17 = 0x7f0b07d9;

    public static final int textView4 = 0x7f0b07e4;

    public static final int errorTextView = 0x7f0b030d;

    public static final int imageView2 = 0x7f0b0438;
}
