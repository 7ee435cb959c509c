/*
 * Binds SuggestModel items to rows inflated from suggestion_item, filling each row's icon and text
 * from the item at that position and reusing a recycled row when one is passed in.
 */
package com.galbenex.siriapple.siriassistantvocale.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenex.siriapple.siriassistantvocale.R;
import com.galbenex.siriapple.siriassistantvocale.model.SuggestModel;

import java.util.ArrayList;

/**
 * Shows each SuggestModel as a row with its icon and its name.
 */
public class SuggestionAdapter extends ArrayAdapter<SuggestModel> {

    public SuggestionAdapter(Context context, ArrayList<SuggestModel> list) {
        super(context, R.layout.suggestion_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a new one is inflated; false
        // leaves attaching it to the parent to the list view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.suggestion_item, parent, false);
        }
        // getItem reads the list given to the constructor, so position must be below its size.
        SuggestModel model = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(model.getmImageDrawable());
        ((TextView) convertView.findViewById(R.id.name)).setText(model.getmName());
        return convertView;
    }
}
