/*
 * Shows warning items grouped by retDate. A row starts a group when its date differs from the
 * previous row's, so items must already be ordered with equal dates next to each other. The same
 * neighbour comparisons answer PinnedHeaderAdapter: they decide whether the header pinned over the
 * first visible row is shown or pushed up, and which date it shows. As scroll listener it passes
 * each first visible position to PinnedHeaderListView.configureHeaderView, and on any other list
 * it does nothing.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.ItemEntity;
import com.example.zz.ekeeper.interfaces.PinnedHeaderAdapter;
import com.example.zz.ekeeper.interfaces.Sectionizer;
import com.example.zz.ekeeper.widget.PinnedHeaderListView;

import java.util.List;

/**
 * 预警信息列表：按日期（retDate）分组，每组第一行显示日期标题；
 * 同时作为列表的滚动监听，滚动时更新固定在顶部的日期标题。
 */
public class FaultInfoAdapter extends BaseAdapter implements PinnedHeaderAdapter, AbsListView.OnScrollListener {

    private Context context;
    private List<ItemEntity> data;
    private LayoutInflater inflater;

    /** 一条预警属于哪一组：它的日期。 */
    private Sectionizer<ItemEntity> sectionizer = new Sectionizer<ItemEntity>() {
        @Override
        public String getSectionTitle(ItemEntity item) {
            return item.getRetDate();
        }
    };

    public FaultInfoAdapter(Context context, List<ItemEntity> data) {
        this.context = context;
        // Held by reference; the caller's list is what getCount and the section checks read.
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fault_info_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.fault_date);
            viewHolder.lineName = (TextView) convertView.findViewById(R.id.fault_line_name);
            viewHolder.statusWord = (TextView) convertView.findViewById(R.id.fault_status_word);
            viewHolder.time = (TextView) convertView.findViewById(R.id.fault_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemEntity item = data.get(position);
        // 每组的第一行才显示日期标题，复用的行要重新设置可见性
        if (isFirstInSection(position)) {
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.date.setText(sectionizer.getSectionTitle(item));
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }
        viewHolder.lineName.setText(item.getLineName());
        viewHolder.statusWord.setText(item.getLineStatusWord());
        viewHolder.time.setText(item.getRtcTime());
        return convertView;
    }

    private String sectionOf(int position) {
        // Every item needs a non-null retDate, since the section checks call equals on it.
        return sectionizer.getSectionTitle(data.get(position));
    }

    private boolean isFirstInSection(int position) {
        // Dates A, A, B give true, false, true at positions 0, 1, 2; position 0 needs no
        // neighbour.
        return position == 0 || !sectionOf(position).equals(sectionOf(position - 1));
    }

    private boolean isLastInSection(int position) {
        // Dates A, A, B make positions 1 and 2 last in their section, position 2 because it ends
        // the list.
        return position == data.size() - 1 || !sectionOf(position).equals(sectionOf(position + 1));
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Any position of an empty list falls here and hides the header.
        if (position < 0 || position >= data.size()) {
            return PINNED_HEADER_GONE;
        }
        // 当前组的最后一行：下一组的标题会把固定标题顶上去
        if (position < data.size() - 1 && isLastInSection(position)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // The header view must hold a TextView with id fault_date, the same id the row layout
        // uses.
        if (position < 0 || position >= data.size()) {
            return;
        }
        ((TextView) header.findViewById(R.id.fault_date)).setText(sectionOf(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only if this adapter is also set as the list's OnScrollListener.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public class ViewHolder {
        public TextView date;
        public TextView lineName;
        public TextView statusWord;
        public TextView time;
    }
}
