/*
 * Draws a row of tab labels from Control items and shows an underline only under the checked ones.
 * The adapter reads the checked flags but never changes them; the owner of the list sets them and
 * calls notifyDataSetChanged.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Control;

import java.util.List;

public class QuantityTabAdapter extends BaseAdapter {

    private Context context;
    private List<Control> controls;
    private LayoutInflater inflater;

    public QuantityTabAdapter(Context context, List<Control> controls) {
        this.context = context;
        this.controls = controls;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return controls.size();
    }

    @Override
    public Object getItem(int position) {
        return controls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quantity_tab_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tabName = (TextView) convertView.findViewById(R.id.moudle_tab_txt);
            viewHolder.tabLine = convertView.findViewById(R.id.moudle_tab_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tabName.setText(controls.get(position).getName());
        // GONE rather than INVISIBLE, so an unchecked tab's line takes no space; both states are
        // set on every bind so a recycled view never keeps an old underline.
        if(controls.get(position).isChecked()){
            viewHolder.tabLine.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tabLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tabName;
        public View tabLine;
    }
}
