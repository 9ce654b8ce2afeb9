/*
 * Click handler for one column that scrolls the board to that column, found by its position in the
 * board layout, passing true to scrollToColumn.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.view.View;

public final class ItemScrollClickListener implements View.OnClickListener {
    public final BoardView boardView;
    public final View item;

    public ItemScrollClickListener(BoardView boardView2, BoardItem boardItem) {
        this.boardView = boardView2;
        this.item = boardItem;
    }

    @Override
    public final void onClick(View view) {
        BoardView boardView2 = this.boardView;
        boardView2.scrollToColumn(boardView2.boardLayout.indexOfChild(this.item), true);
        boardView2.columnSelectListener.getClass();
    }
}
