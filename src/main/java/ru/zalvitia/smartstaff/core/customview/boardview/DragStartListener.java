/*
 * Long-press handler for one card that starts an item drag on the board. It works only when the
 * board has an item drag listener. It records the card's column and list positions in the board's
 * drag state, notifies the listener and builds a full-size drag preview. It then hides the card.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.view.View;
import android.widget.LinearLayout;

public final class DragStartListener implements View.OnLongClickListener {
    public final BoardView boardView;
    public final View childView;

    public DragStartListener(BoardView boardView2, View view) {
        this.boardView = boardView2;
        this.childView = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        BoardView boardView2 = this.boardView;
        // Without a drag listener nothing changes and the long press passes through.
        if (boardView2.itemDragListener != null) {
            // Same view nesting as the click handler: list LinearLayout, then two levels up to the
            // column.
            LinearLayout item = (LinearLayout) ((LinearLayout) this.childView.getParent()).getParent().getParent();
            boardView2.dragColumnIndex = boardView2.boardLayout.indexOfChild(item);
            boardView2.dragItemIndex = ((LinearLayout) this.childView.getParent()).indexOfChild(this.childView);
            // The listener receives the item index before the column index, the reverse of the
            // click callback's order.
            boardView2.itemDragListener.startDrag(this.childView, boardView2.dragItemIndex, boardView2.dragColumnIndex);
            boardView2.isDraggingItem = true;
            boardView2.draggedView = this.childView;
            boardView2.dragPreview = boardView2.createDragPreview(this.childView, 1.0f);
            // INVISIBLE hides the original but keeps its space while the preview is
            // dragged.
            boardView2.draggedView.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
