/*
 * Binds KeyValue items to list_item rows, showing the key in the name view and the value in the
 * description view, with the name drawn in primary_dark. Rows are recycled through an ItemHolder
 * stored as the view tag, so inflation and view lookups happen only once for each row view.
 */
package com.soltevan.updatetool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltevan.updatetool.R;
import com.soltevan.updatetool.model.KeyValue;

import java.util.ArrayList;

public class HighlightItemAdapter extends ArrayAdapter<KeyValue> {

    //Items shown in the list and the context used for colors
    private Context context;
    /**
     * This initial list is replaced by the constructor's list, so getView reads the same list the
     * ArrayAdapter counts.
     */
    private ArrayList<KeyValue> items = new ArrayList<>();

    private class ItemHolder {
        TextView nameView;
        TextView descView;
    }

    public HighlightItemAdapter(Context context, int textViewResourceId,
                                ArrayList<KeyValue> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
    }

    //Return view for each item in the list...
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The colour is set only when a row is first inflated; recycled rows keep it because every
        // row gets the same colour.
        if (convertView == null) {
            // With a null parent, layout parameters from the XML root are not applied to the row.
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ItemHolder();
            holder.nameView = convertView.findViewById(R.id.txtName);
            holder.descView = convertView.findViewById(R.id.txtDescription);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.primary_dark));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // position comes from the list view and stays below the size of the list given to super.
        KeyValue item = items.get(position);
        holder.nameView.setText(item.getKey());
        holder.descView.setText(item.getValue());

        return convertView;
    }
}
