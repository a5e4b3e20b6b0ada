/*
 * Turns a list of Box objects into rows that each show the box's code, reusing recycled row views
 * and their looked-up TextView through the view tag.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Box;

import java.util.List;

/**
 * 首页电箱下拉列表，每行显示一个电箱码。
 */
public class BoxListBaseAdapter extends BaseAdapter {

    private Context context;
    private List<Box> boxes;
    private LayoutInflater inflater;

    public BoxListBaseAdapter(Context context, List<Box> boxes) {
        this.context = context;
        // Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
        this.boxes = boxes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return boxes.size();
    }

    @Override
    public Object getItem(int position) {
        return boxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, inflate one and store its holder in the tag; a recycled row
        // already carries one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_box_list_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.boxCode = (TextView) convertView.findViewById(R.id.item_box_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.boxCode.setText(boxes.get(position).getCode());
        return convertView;
    }

    /**
     * Caches the code TextView so getView skips findViewById on reused rows.
     */
    public class ViewHolder {
        public TextView boxCode;
    }
}
