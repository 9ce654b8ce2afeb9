package chart;

import android.graphics.Color;
import android.graphics.Typeface;

import chartutil.ChartUtils;

/**
 * Shared drawing settings of chart parts. The offsets default to raw pixels, while the text size
 * is converted from dp.
 */
public abstract class ComponentBase {

    /**
     * flag that indicates if the component is enabled or not
     */
    public boolean enabled = true;

    /**
     * the offset in X-direction in pixels
     */
    public float xOffset = 5f;

    /**
     * the offset in Y-direction in pixels
     */
    public float yOffset = 5f;

    /**
     * the typeface used for drawing the labels
     */
    public Typeface typeface = null;

    /**
     * the text size of the labels
     */
    public float textSize = ChartUtils.convertDpToPixel(10f);

    /**
     * the text color to use
     */
    public int textColor = Color.BLACK;
}
