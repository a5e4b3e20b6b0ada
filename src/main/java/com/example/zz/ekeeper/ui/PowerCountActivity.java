/*
 * Power-usage summary screen. A ViewPager shows two pages inflated from fixed layouts, with no
 * data bound in this code. Four tiles (today, yesterday, this month, last month) sit above it.
 * Each tile starts QuantityDetailsActivity with an empty intent, so the opened screen cannot tell
 * from the intent which period was tapped.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class PowerCountActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout todayLayout;
    private LinearLayout yesterdayLayout;
    private LinearLayout nowMonthLayout;
    private LinearLayout lastMonthLayout;
    private ViewPager viewPager;
    private ViewPageAdapter mAdapter;
    /**
     * Page views in display order. ViewPageAdapter is given this list.
     */
    private List<View> mViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_count);
        // Must exist before initView, which adds the pages to it.
        mViews = new ArrayList<>();
        initView();
    }

    private void initView() {
        todayLayout = (LinearLayout) findViewById(R.id.today_quantity_layout);
        todayLayout.setOnClickListener(this);
        yesterdayLayout = (LinearLayout) findViewById(R.id.yerterday_quantity_layout);
        yesterdayLayout.setOnClickListener(this);
        nowMonthLayout = (LinearLayout) findViewById(R.id.now_month_quantity_layout);
        nowMonthLayout.setOnClickListener(this);
        lastMonthLayout = (LinearLayout) findViewById(R.id.last_month_quantity_layout);
        lastMonthLayout.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent. The ViewPager adds the pages itself through the adapter.
        View tabOne = mInflater.inflate(R.layout.item_viewpager_one_layout, null);
        View tabTwo = mInflater.inflate(R.layout.item_viewpager_two_layout, null);
        mViews.add(tabOne);
        mViews.add(tabTwo);
        // Built after both pages are added, so the pager starts with two pages.
        mAdapter = new ViewPageAdapter(mViews);
        viewPager.setAdapter(mAdapter);
        //ViewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * @param position             当前页面，及你点击滑动的页面
             * @param positionOffset       当前页面偏移的百分比
             * @param positionOffsetPixels 当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * 此方法是页面跳转完毕时执行
             */
            @Override
            public void onPageSelected(int position) {
            }

            /**
             * 此方法是在滑动状态发生改变时执行
             * state的值： 0表示空闲，1表示正在拖动，2表示正在自动滑到最终位置
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All four cases start the same intent with no extras.
            case R.id.today_quantity_layout:
                //今日电量
                startActivity(new Intent(PowerCountActivity.this,QuantityDetailsActivity.class));
                break;
            case R.id.yerterday_quantity_layout:
                //昨日电量
                startActivity(new Intent(PowerCountActivity.this,QuantityDetailsActivity.class));
                break;
            case R.id.now_month_quantity_layout:
                //本月电量
                startActivity(new Intent(PowerCountActivity.this,QuantityDetailsActivity.class));
                break;
            case R.id.last_month_quantity_layout:
                //上月电量
                startActivity(new Intent(PowerCountActivity.this,QuantityDetailsActivity.class));
                break;
        }
    }
}
