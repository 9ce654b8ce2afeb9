/*
 * Touch listener for the board's scroll view that tracks horizontal velocity and snaps to a column
 * after a slow release. Every event marks the board as touched and cancels auto-scrolling. Down
 * resets the velocity tracker and move updates it. Up clears the touch flag and, if the release
 * was slow, scrolls to the column under the view's centre.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final BoardView boardView;

    public SwipeTouchListener(BoardView boardView2) {
        this.boardView = boardView2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BoardView boardView2 = this.boardView;
        boardView2.isTouching = true;
        boardView2.isAutoScrolling = false;
        // Actions other than ACTION_DOWN, ACTION_UP and ACTION_MOVE are ignored.
        int action = motionEvent.getAction();
        VelocityTracker velocityTracker = boardView2.velocityTracker;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    velocityTracker.addMovement(motionEvent);
                    // Units of 1000 give velocity in pixels per second; up does not recompute, so
                    // it sees the value from the last move.
                    velocityTracker.computeCurrentVelocity(1000);
                }
            } else {
                boardView2.isTouching = false;
                // A slow release snaps to the column under the centre of the scroll view
                if (Math.abs(velocityTracker.getXVelocity()) < 230.0f) {
                    boardView2.scrollToColumn(BoardView.findColumnAt(boardView2.scrollView.getWidth() / 2, boardView2.boardLayout), true);
                }
            }
        } else {
            velocityTracker.clear();
            velocityTracker.addMovement(motionEvent);
        }
        // Returning false lets the scroll view still handle the same events.
        return false;
    }
}
