/*
 * Handles for three font resources, regular, bold and medium, with consecutive ids.
 */
package app.resources3;

public final class Fonts {

  public static final int roboto = 0x7f090000;

  public static final int roboto_bold = 0x7f090001;

  public static final int roboto_medium = 0x7f090002;
}
