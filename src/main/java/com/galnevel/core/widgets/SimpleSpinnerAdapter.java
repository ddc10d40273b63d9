package com.galnevel.core.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner of plain texts; the row layout is a single TextView, used for the drop-down too.
 */
public class SimpleSpinnerAdapter extends ArrayAdapter<String> {

    public SimpleSpinnerAdapter(Context context, int rowLayout, ArrayList<String> items) {
        super(context, rowLayout, items);
        setDropDownViewResource(rowLayout);
    }
}
