/*
 * Makes a FrameLayout square. onMeasure picks one side length from the incoming measure specs and
 * measures the frame and its children with that length as an exact size on both axes, or it
 * squares the normal result when neither spec gives a size.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DSSSquareKeyLayout extends FrameLayout {

    public DSSSquareKeyLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSSSquareKeyLayout(
            @NonNull Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // With no size on either axis, measure normally, then square to the smaller side.
        // Otherwise 300×200 gives 200, and 0×120 gives 120.
        if (widthSize == 0 && heightSize == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        } else {
            // When both sides are given, the smaller one wins, so the square fits inside the
            // offered area.
            if (widthSize != 0 && heightSize != 0) {
                size = Math.min(widthSize, heightSize);
            } else {
                size = Math.max(widthSize, heightSize);
            }

            // Passing the same EXACTLY spec for both axes makes FrameLayout measure its children
            // against the square and take that square as its own measured size.
            int newMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(newMeasureSpec, newMeasureSpec);
        }
    }
}
