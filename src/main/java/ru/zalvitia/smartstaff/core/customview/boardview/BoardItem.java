/*
 * A LinearLayout whose measured size can be scaled by a factor. When the factor is not 1 and the
 * view already has a size, it records that first laid-out size and reports that size times the
 * factor as its measurement. The board's scaling code changes the factor and requests a new layout
 * to shrink or restore a column.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BoardItem extends LinearLayout {

    /**
     * Base width for scaled measurement; 0 means not yet recorded.
     */
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    /**
     * Factor applied in onMeasure; 1.0 means normal measurement.
     */
    public float scale = 1.0f;

    public BoardItem(Context context) {
        super(context);
    }
    public float getScale() {
        return this.scale;
    }

    public BoardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BoardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first layout, width or height is 0, so there is nothing to scale and normal
        // measurement runs; scale 1.0 also takes the normal path.
        if (getHeight() <= 0 || getWidth() <= 0 || this.scale == 1.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Remember the unscaled size once, then measure relative to it
        if (this.cachedWidth == 0) {
            this.cachedWidth = getWidth();
        }
        if (this.cachedHeight == 0) {
            this.cachedHeight = getHeight();
        }
        // Example: cached 400 by 900 with scale 0.6 gives a measured size of 240 by 540; the cast
        // truncates fractional pixels.
        setMeasuredDimension((int) (((float) this.cachedWidth) * this.scale), (int) (((float) this.cachedHeight) * this.scale));
    }

    /**
     * Takes effect only on the next measure pass, so callers follow it with requestLayout.
     */
    public void setScale(float scale2) {
        this.scale = scale2;
    }
}
