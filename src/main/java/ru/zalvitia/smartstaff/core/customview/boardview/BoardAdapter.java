package ru.zalvitia.smartstaff.core.customview.boardview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Column data of a board: each column has a header object and a list of item objects; subclasses make the views.
 */
public abstract class BoardAdapter {

    public Context context;
    public ArrayList<Column> columns = new ArrayList<>();

    public BoardAdapter(Context context) {
        this.context = context;
    }

    public abstract int getColumnCount();

    public abstract int getItemCount(int column_position);

    public abstract int maxItemCount(int column_position);

    public abstract boolean isColumnLocked(int column_position);

    public abstract boolean isItemLocked(int column_position);

    public abstract View createHeaderView(Context context, Object header_object, int column_position);

    public abstract Object createHeaderObject(int column_position);

    public abstract View createItemView(Context context, Object header_object, Object item_object, int column_position, int item_position);

    public abstract Object createItemObject(int column_position, int item_position);

    public abstract Object createFooterObject(int column_position);

    public abstract View createFooterView(Context context, Object footer_object, int column_position);

    /** One column: its header object and its item objects. */
    public static class Column {
        public Object header_object;
        public ArrayList<Object> objects = new ArrayList<>();
    }
}
