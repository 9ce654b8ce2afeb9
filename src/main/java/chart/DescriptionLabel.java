package chart;

import android.graphics.Paint;

import chartutil.ChartUtils;

/**
 * Description text of the chart together with its alignment.
 */
public final class DescriptionLabel extends ComponentBase {

    /**
     * the text alignment
     */
    public final Paint.Align align = Paint.Align.RIGHT;

    public final String text = "Description Label";


    /**
     * Uses 8 dp text, smaller than the 10 dp ComponentBase default.
     */
    public DescriptionLabel() {
        this.textSize = ChartUtils.convertDpToPixel(8f);
    }
}
