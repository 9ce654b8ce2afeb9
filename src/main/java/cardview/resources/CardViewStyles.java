/*
 * Holds four int style constants; the three CardView variants take consecutive values.
 */
package cardview.resources;

public final class CardViewStyles {

    public static final int Base_CardView = 2132082709;

    public static final int CardView = 2132082983;

    public static final int CardView_Dark = 2132082984;

    public static final int CardView_Light = 2132082985;
}
