/*
 * Holds one int constant named after the indicator, inlined as a compile-time constant.
 */
package viewpager.indicator;

public final class IndicatorIds {

    public static final int ScrollingPagerIndicator = 2132083143;
}
