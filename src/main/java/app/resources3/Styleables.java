/*
 * Describes attributes for SSButton and BoardView: each int[] lists attribute ids, and each
 * Name_attr int is a position in the array with that prefix, used as the index when reading styled
 * attributes.
 */
package app.resources3;

public final class Styleables {


    public static final int SSButton_primaryColor = 0x3;


    public static final int SSButton_iconSize = 0x2;

    public static final int SSButton_scaleShadowY = 0x5;

    public static final int SSButton_progressSize = 0x4;

    public static final int[] BoardView = {
            0x7f040081
    };

    /**
     * Nine entries, indices 0 to 8; reordering them would make, for example, SSButton_state (8)
     * read another attribute.
     */
    public static final int[] SSButton = {
            0x0101014f, 0x7f04026c, 0x7f04026d, 0x7f040419,
            0x7f04041f, 0x7f040465, 0x7f0404e2, 0x7f0404e3,
            0x7f0404ed
    };

    public static final int SSButton_android_text = 0x0;

    public static final int BoardView_boardItemBackground = 0x0;

    public static final int SSButton_ssRippleColor = 0x7;

    public static final int SSButton_iconPadding = 0x1;

    public static final int SSButton_state = 0x8;

    public static final int SSButton_ssCornerRadius = 0x6;
}
