/*
 * A Runnable that animates a BoardItem's scale from a start value to an end value over 300 ms.
 * Each run computes progress from the wall clock and sets the interpolated scale. It re-lays out
 * the item and keeps the board scrolled to its current column. Then it posts itself on the board's
 * handler again until progress reaches 1.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

public final class ScaleAnimator implements Runnable {
    public final BoardView boardView;
    /**
     * Wall-clock start in milliseconds; progress is measured against it, so late frames catch up
     * instead of slowing the animation.
     */
    public final long startTime;
    public final BoardItem item;
    public final float startScale;
    public final float endScale;

    public ScaleAnimator(float originalScale, float targetScale, long startTime, BoardItem itemArg, BoardView boardView) {
        this.boardView = boardView;
        this.startTime = startTime;
        this.item = itemArg;
        this.startScale = originalScale;
        this.endScale = targetScale;
    }

    @Override
    public final void run() {
        // Progress is elapsed time over 300 ms, clamped to 1 below so the last frame lands exactly
        // on endScale.
        float p = ((float) (System.currentTimeMillis() - this.startTime)) / 300.0f;
        if (p > 1.0f) {
            p = 1.0f;
        }
        BoardView boardView = this.boardView;
        // Column widths change as scale changes, so the scroll is re-centred on currentColumn
        // every frame.
        boardView.scrollToColumn(boardView.currentColumn, true);
        // Linear interpolation: from 1.0 to 0.6 at 150 ms, p is 0.5, giving 1.0 + (-0.4 × 0.5) =
        // 0.8.
        this.item.setScale(((this.endScale - this.startScale) * p) + this.startScale);
        // requestLayout makes BoardItem.onMeasure apply the new scale; invalidate redraws it.
        this.item.requestLayout();
        this.item.invalidate();
        // Only an incomplete animation re-posts itself, about every 10 ms; the clamp guarantees it
        // stops once 300 ms have passed.
        if (p != 1.0f) {
            boardView.handler.postDelayed(this, 10L);
        }
    }
}
