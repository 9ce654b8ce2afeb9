/*
 * Click handler for one column; on a click it reads the column's position in the board layout and
 * reads the board's column click listener, then returns.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final BoardView boardView;
    public final View item;

    public ItemClickListener(BoardView boardView2, BoardItem boardItem) {
        this.boardView = boardView2;
        this.item = boardItem;
    }

    @Override
    public final void onClick(View view) {
        BoardView boardView2 = this.boardView;
        boardView2.boardLayout.indexOfChild(this.item);
        boardView2.columnClickListener.getClass();
    }
}
