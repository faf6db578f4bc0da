/*
 * An ArrayAdapter whose items are asset paths of font files. Every row shows the same text, set in
 * the typeface loaded from that row's asset.
 */
package com.lannedor.calligraphyname.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the name once for each font file, in the order of fontFiles, each item in its own font
 * from the assets.
 */
public class FontListAdapter extends ArrayAdapter<String> {
    private final String name;

    public FontListAdapter(Context context, ArrayList<String> fontFiles, String name) {
        super(context, android.R.layout.simple_list_item_1, fontFiles);
        this.name = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView writes the item's string, the font path, into the row. The name must
        // replace it afterwards. The cast holds because simple_list_item_1 is a lone TextView.
        TextView item = (TextView) super.getView(position, convertView, parent);
        item.setText(name);
        // The typeface is loaded again on every call, recycled rows included.
        item.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return item;
    }
}
