/*
 * Adapter that shows each ReaderItem's common description in a row inflated from the reader_item
 * layout. The closed and drop-down states use the same row.
 */
package ru.ZalteVio.JCSP.tools.common.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import resources.KeyCreator;

public class ReaderArrayAdapter extends ArrayAdapter<ReaderItem> {

    public ReaderArrayAdapter(Context context, List<ReaderItem> readers) {
        super(context, KeyCreator.reader_item, readers);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. A new row is inflated without attaching it, since the parent
        // adds it itself.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(KeyCreator.reader_item, parent, false);
        }
        ReaderItem reader = getItem(position);
        // A null item returns the row unchanged, so a recycled row keeps its previous text.
        if (reader != null) {
            // The layout must contain a view with id android.R.id.text1; if that view is missing,
            // setText throws.
            TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
            textView.setText(reader.getCommonDescription());
            textView.setSelected(true);
        }
        return convertView;
    }
}
