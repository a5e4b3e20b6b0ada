/*
 * Shows check records as rows with name, number, date and a result badge. getView reuses recycled
 * rows through a ViewHolder kept in the view's tag and picks the badge from the record's result
 * code.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Record;

import java.util.List;

public class CheckRecordAdapter extends BaseAdapter {

    private Context context;
    private List<Record> records;
    private LayoutInflater inflater;

    public CheckRecordAdapter(Context context, List<Record> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the row's root element are not
            // applied from a parent.
            convertView = inflater.inflate(R.layout.item_check_record_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.checkName = (TextView) convertView.findViewById(R.id.check_name);
            viewHolder.checkNum = (TextView) convertView.findViewById(R.id.check_num);
            viewHolder.checkDate = (TextView) convertView.findViewById(R.id.check_time);
            viewHolder.flagPic = (ImageView) convertView.findViewById(R.id.flag_pic);
            viewHolder.flagTxt = (TextView) convertView.findViewById(R.id.flag_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkName.setText(records.get(position).getName());
        viewHolder.checkNum.setText(records.get(position).getNum());
        viewHolder.checkDate.setText(records.get(position).getDate());
        // Only a result of "1" shows the abnormal icon and text; any other value, including null,
        // counts as normal. Both branches set icon, text and colour, so a recycled row never keeps
        // the previous row's badge.
        if ("1".equals(records.get(position).getResult())) {
            viewHolder.flagPic.setBackgroundResource(R.mipmap.check_fult);
            viewHolder.flagTxt.setText("异常");
            viewHolder.flagTxt.setTextColor(Color.parseColor("#c72424"));
        }else{
            viewHolder.flagPic.setBackgroundResource(R.mipmap.check_right);
            viewHolder.flagTxt.setText("正常");
            viewHolder.flagTxt.setTextColor(Color.parseColor("#58ce41"));
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public TextView checkName;
        public TextView checkNum;
        public TextView checkDate;
        public ImageView flagPic;
        public TextView flagTxt;
    }
}
