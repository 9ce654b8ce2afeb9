package chart;

import android.graphics.Color;

import chartutil.ChartUtils;
import formatter.DefaultAxisValueFormatter;
import formatter.ValueFormatter;

import java.util.ArrayList;

/**
 * Base class of the chart axes: label entries, value formatting and the value range.
 */
public abstract class ChartAxis extends ComponentBase {

    /**
     * the color used for the grid lines
     */
    public int gridColor = Color.GRAY;

    /**
     * the width of the grid lines
     */
    public float lineWidth = 1f;

    /**
     * the formatter used to customize the axis values
     */
    public ValueFormatter mAxisValueFormatter;
    /**
     * the default color
     */
    public final int defaultColor = Color.GRAY;
    /**
     * the default width of the lines
     */
    public final float defaultWidth = 1f;
    /**
     * Label values read by index; starts empty so getFormattedLabel and getLongestLabel return ""
     * before any entries exist.
     */
    public float[] mEntries = new float[]{};
    public float[] mCenteredEntries = new float[]{};
    /**
     * the number of entries this axis contains
     */
    public int mEntryCount;
    /**
     * the number of decimal digits to use for the labels
     */
    public int mDecimals;
    public boolean mDrawLabels = false;
    /**
     * the number of label entries the axis should have, default 6
     */
    public int mLabelCount = 6;
    /**
     * force label count with mLabelCount
     */
    public boolean mForceLabels = false;
    public boolean mDrawGridLines = true;
    public boolean mDrawAxisLine = true;
    public final boolean mGridEnabled = true;
    public final ArrayList mLimitLines;

    /**
     * if true, values might only be a part of the whole axis
     */
    public final boolean mAdjustableRange = true;

    /**
     * extra space subtracted from the data minimum
     */
    public float mAxisAddLeft = 0f;

    /**
     * extra space added to the data maximum
     */
    public float mAxisAddRight = 0f;

    /**
     * flag indicating if a custom minimum value has been set
     */
    public boolean mCustomAxisMin = false;

    /**
     * flag indicating if a custom maximum value has been set
     */
    public boolean mCustomAxisMax = false;

    /**
     * the maximum value this axis can show
     */
    public float mAxisMaximum = 0f;

    /**
     * the minimum value this axis can show
     */
    public float mAxisMinimum = 0f;

    /**
     * the whole range this axis covers
     */
    public float mAxisRange = 0f;

    /**
     * The offsets inherited from ComponentBase are 5 raw pixels; here they become 5 dp converted
     * to pixels.
     */
    public ChartAxis() {
        this.textSize = ChartUtils.convertDpToPixel(10f);
        this.xOffset = ChartUtils.convertDpToPixel(5f);
        this.yOffset = ChartUtils.convertDpToPixel(5f);

        this.mLimitLines = new ArrayList<>();
    }

    /**
     * Sets mAxisMinimum, mAxisMaximum and mAxisRange. A custom bound replaces the data value and
     * skips that side's padding. When both ends meet they are pushed apart by one: data 5..5 with
     * no padding gives 4..6, range 2.
     */
    public void calculate(float dataMin, float dataMax) {

        // setup the labels range
        if (mCustomAxisMin) {
            // use the custom minimum
            dataMin = mAxisMinimum;

        } else {
            dataMin -= mAxisAddLeft;
        }

        if (mCustomAxisMax) {
            // use the custom maximum
            dataMax = mAxisMaximum;

        } else {
            dataMax += mAxisAddRight;
        }

        float min = dataMin;
        float max = dataMax;

        // Math.abs keeps the range non-negative even if a custom minimum lies above the maximum.
        float range = Math.abs(max - min);

        // Prevent the range from being exactly 0 (when min value==max value)
        if (range == 0.f) {
            max = max + 1.f;
            min = min - 1.f;
        }

        // Assign the min and max to class variables
        this.mAxisMinimum = min;
        this.mAxisMaximum = max;
        this.mAxisRange = (float) Math.abs(max - min);
    }

    /**
     * Indexes outside the entries give an empty string instead of throwing.
     */
    public final String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length)
            return "";
        else
            return getValueFormatter().getAxisLabel(mEntries[index], this);
    }

    /**
     * Keeps the first label of greatest length; null labels are skipped, and with no entries the
     * result is "".
     */
    public final String getLongestLabel() {

        String longest = "";

        for (int i = 0; i < mEntries.length; i++) {
            String text = getFormattedLabel(i);

            if (text != null && longest.length() < text.length())
                longest = text;
        }

        return longest;
    }

    /**
     * Makes a default formatter when none is set, and replaces a default one whose digits differ
     * from mDecimals so a changed decimal count takes effect; any other formatter is kept.
     */
    public final ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null ||
                (mAxisValueFormatter instanceof DefaultAxisValueFormatter &&
                        ((DefaultAxisValueFormatter) mAxisValueFormatter).digits != mDecimals)
        ) {
            mAxisValueFormatter = new DefaultAxisValueFormatter(mDecimals);
        }
        return mAxisValueFormatter;
    }

    public final boolean isLabelsEnabled() {
        // Labels count as enabled only when drawing is on and at least one entry exists.
        return mDrawLabels && mEntryCount > 0;
    }
}
