/*
 * Long-press handler for a column that starts a column drag. It needs the board's column drag
 * listener to be set. It records the column's index as both the drag index and the current column.
 * It then asks the board to scale every child of every column from 1.0 to 0.6 and moves the scroll
 * to the dragged column. After that it marks a column drag in progress and replaces the column on
 * screen with a preview at 0.6.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LongPressDragListener implements View.OnLongClickListener {
    public final BoardView boardView;
    public final View item;
    public final ViewGroup layout;

    public LongPressDragListener(BoardView boardView2, BoardItem boardItem, LinearLayout linearLayout) {
        this.boardView = boardView2;
        this.item = boardItem;
        this.layout = linearLayout;
    }

    @Override
    public final boolean onLongClick(View view) {
        BoardView boardView2 = this.boardView;
        // No column drag listener means the long press is ignored and no state changes.
        if (boardView2.columnDragListener == null) {
            return false;
        }
        boardView2.dragColumnIndex = boardView2.boardLayout.indexOfChild(this.item);
        BoardView.DragCallback dragCallback = boardView2.columnDragListener;
        dragCallback.getClass();
        // currentColumn is what ScaleAnimator scrolls back to on each frame, so it must be set
        // before scaling starts.
        boardView2.currentColumn = boardView2.dragColumnIndex;
        // Shrink every column's children while a column is being dragged
        for (int i2 = 0; i2 < boardView2.boardLayout.getChildCount(); i2++) {
            BoardItem boardItem = (BoardItem) boardView2.boardLayout.getChildAt(i2);
            for (int i3 = 0; i3 < boardItem.getChildCount(); i3++) {
                View childAt = boardItem.getChildAt(i3);
                // Re-centres on the dragged column before each child is scaled, since shrinking
                // columns moves the scroll position.
                boardView2.scrollToColumn(boardView2.dragColumnIndex, true);
                boardView2.scaleView(childAt, boardItem, 1.0f, 0.6f);
            }
        }
        // Final scroll with false once every scaling request has been made.
        boardView2.scrollToColumn(boardView2.dragColumnIndex, false);
        boardView2.isDraggingColumn = true;
        boardView2.draggedView = this.item;
        // 0.6 matches the factor the columns shrink to, so the preview looks the same size as the
        // shrunken column.
        boardView2.dragPreview = boardView2.createDragPreview(this.item, 0.6f);
        // INVISIBLE: the original keeps its slot while the preview moves.
        boardView2.draggedView.setVisibility(View.INVISIBLE);
        return false;
    }
}
