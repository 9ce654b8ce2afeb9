/*
 * Holds style resource handles: one popup animation style and nineteen TextAppearance text styles.
 * The TextAppearance ids fill every value from 0x7f15028b to 0x7f15029d, numbered in the
 * alphabetical order of their names, so declaration order here is unrelated to value and nothing
 * should be inferred from a field's position.
 */
package app.resources3;

public final class Styles {

    public static final int TextAppearanceButton = 0x7f15028e;

    public static final int TextAppearanceCaption1 = 0x7f15028f;

    /**
     * PopupAnimation is the one value outside the TextAppearance run.
     */
    public static final int PopupAnimation = 0x7f15018b;

    public static final int TextAppearanceH2 = 0x7f150294;

    public static final int TextAppearancePinpad = 0x7f150299;

    public static final int TextAppearanceFootnote2 = 0x7f150292;

    public static final int TextAppearanceCaption2 = 0x7f150290;

    public static final int TextAppearanceOverline = 0x7f150298;

    public static final int TextAppearanceH3 = 0x7f150295;

    public static final int TextAppearanceH1 = 0x7f150293;

    public static final int TextAppearanceTitle1 = 0x7f15029b;

    public static final int TextAppearanceTitle2 = 0x7f15029c;

    public static final int TextAppearanceTabbar = 0x7f15029a;

    public static final int TextAppearanceH4 = 0x7f150296;

    public static final int TextAppearanceTitle3 = 0x7f15029d;

    public static final int TextAppearanceFootnote1 = 0x7f150291;

    public static final int TextAppearanceBody2 = 0x7f15028c;

    public static final int TextAppearanceBody1 = 0x7f15028b;

    public static final int TextAppearanceBodyText = 0x7f15028d;

    public static final int TextAppearanceNavbar = 0x7f150297;


}
