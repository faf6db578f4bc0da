/*
 * A Gallery subclass that adds no behaviour. Its one constructor takes attributes, as layout
 * inflation calls it.
 */
package com.lannedor.calligraphyname.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The font list: an AdapterView that scrolls sideways.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
