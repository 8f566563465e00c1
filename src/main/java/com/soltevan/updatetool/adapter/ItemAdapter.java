/*
 * Fills list_item rows from a list of KeyValue items, showing the key as the name and the value as
 * the description. Row views are reused: the first time a row is built, its two TextViews are
 * found and kept in a ViewHolder set as the tag, and later calls take them back from that tag.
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

public class ItemAdapter extends ArrayAdapter<KeyValue> {

    //Items shown in the list
    private ArrayList<KeyValue> items = new ArrayList<>();


    //Holds the views of one list item
    private class ViewHolder {
        TextView nameView;
        TextView descView;
    }

    //Adapter constructor
    public ItemAdapter(Context context, int textViewResourceId,
                       ArrayList<KeyValue> objects) {
        super(context, textViewResourceId, objects);
        // The same list the superclass counts, so every position the list view asks for is in
        // range here.
        this.items = objects;
    }

    //Return view for each item in the list...
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no recycled row, so a new one is inflated; otherwise
        // the cached holder avoids repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.txtName);
            holder.descView = convertView.findViewById(R.id.txtDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KeyValue item = items.get(position);
        holder.nameView.setText(item.getKey());
        holder.descView.setText(item.getValue());

        return convertView;
    }
}
