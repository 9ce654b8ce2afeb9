/*
 * Click handler attached to one card view inside a board column. On a click it walks up from the
 * card to its column and reports the card to the board's item click listener, together with the
 * column's position in the board layout and the card's position in its list.
 */
package ru.zalvitia.smartstaff.core.customview.boardview;

import android.view.View;
import android.widget.LinearLayout;

public final class BoardItemClickListener implements View.OnClickListener {
    public final BoardView boardView;
    public final View childView;

    public BoardItemClickListener(BoardView boardView2, View view) {
        this.boardView = boardView2;
        this.childView = view;
    }

    @Override
    public final void onClick(View view) {
        // Assumes the card's parent is a LinearLayout whose grandparent is the column BoardItem;
        // any other nesting makes this cast fail.
        BoardItem item = (BoardItem) ((LinearLayout) this.childView.getParent()).getParent().getParent();
        BoardView boardView2 = this.boardView;
        int kRemoveDuration = BoardView.removeDuration;
        boardView2.getClass();
        // Arguments are the card, then the column index, then the card index within its list.
        boardView2.itemClickListener.onItemClick(this.childView, boardView2.boardLayout.indexOfChild(item), ((LinearLayout) this.childView.getParent()).indexOfChild(this.childView));
    }
}
