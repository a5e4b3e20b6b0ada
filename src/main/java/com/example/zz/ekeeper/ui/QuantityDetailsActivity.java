/*
 * Shows a user's electricity use for the main controller or one branch circuit as a bar chart by
 * day, week or month, with an average and a total. Start-up is a chain: getBranchInfo fills the
 * circuit tabs and posts message 0, the handler then calls getBoxCode, and its reply posts message
 * 1 to load the current week. Later tab, arrow and circuit taps all go through getPowerInfo, which
 * requests one period and passes the returned values to setBarchart. flagDay holds the mode and
 * dispalyTime holds the shown period; the arrows parse that text back, and each reply's token is
 * saved into the stored login.
 */
package com.example.zz.ekeeper.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.QuantityTabAdapter;
import com.example.zz.ekeeper.bean.Control;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.util.Utils;
import com.example.zz.ekeeper.view.HorizontalListView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuantityDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titlaBack;
    private TextView todayTxt,weekTxt,monthTxt,yearTxt,averageEle,totalEle;
    private BarChart barchart;
    private LinearLayout weekLinearLayout;
    private RelativeLayout aveLayout,totalLayout;
    private TextView dispalyTime;
    /**
     * Tabs for the circuits: index 0 is the main controller and the rest are branches in server
     * order. It stays null until getBranchInfo's reply arrives and is rebuilt on each such reply.
     */
    private List<Control> controls;
    /**
     * Values of the latest reply, one per bar. Each successful getPowerInfo reply replaces it with
     * a new list.
     */
    private List<Float> eles;
    private QuantityTabAdapter quantityTabAdapter;
    private HorizontalListView horizontalListView;
    private ImageView leftTime,rightTime;
    private Control control;
    /**
     * Starts as the main controller code from getBranchInfo's reply and changes on each circuit
     * tap. It is sent with every request after start-up.
     */
    private String lineCode;//分支回路编号
    /**
     * Stays null until getBoxCode's reply sets it, and is not changed anywhere else.
     */
    private String electricCode;//当前选择电箱编号
    private PreferencesService preferencesService;
    /**
     * 0 is day, 1 is week and 2 is month; the year tab leaves it unchanged. It picks how
     * getPowerInfo converts its dates, which chart is drawn, and how the arrows step.
     */
    private int flagDay = 1;//标记当前查看的时间天周月
    /**
     * currentDate is today in yyyy年MM月dd日 form, taken once in onCreate. It is sent as todayTime
     * for week and month requests and is the limit for stepping forward.
     */
    private String currentDate,displayDate = null;//当前年月日时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quantity_details);

        preferencesService = new PreferencesService(this);
        titlaBack = (ImageView) findViewById(R.id.quantity_title_back);
        titlaBack.setOnClickListener(this);
        todayTxt = (TextView) findViewById(R.id.today_txt);
        todayTxt.setOnClickListener(this);
        weekTxt = (TextView) findViewById(R.id.week_txt);
        weekTxt.setOnClickListener(this);
        monthTxt = (TextView) findViewById(R.id.month_txt);
        monthTxt.setOnClickListener(this);
        yearTxt = (TextView) findViewById(R.id.year_txt);
        yearTxt.setOnClickListener(this);
        weekLinearLayout = (LinearLayout) findViewById(R.id.week_pic);

        aveLayout = (RelativeLayout) findViewById(R.id.ave_power_layout);
        totalLayout = (RelativeLayout) findViewById(R.id.total_power_layout);

        averageEle = (TextView) findViewById(R.id.average_ele);
        totalEle = (TextView) findViewById(R.id.total_ele);

        leftTime = (ImageView) findViewById(R.id.display_time_left);
        leftTime.setOnClickListener(this);
        rightTime = (ImageView) findViewById(R.id.display_time_right);
        rightTime.setOnClickListener(this);

        dispalyTime = (TextView) findViewById(R.id.display_time);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontal_list_view);
        barchart = (BarChart) findViewById(R.id.quantity_bar_chart);

        // Same pattern that strToDateLong and getOldDate parse, so currentDate can be passed
        // straight to them.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        currentDate = simpleDateFormat.format(curDate);//当前时间
        // Opens in week mode to match flagDay's initial value of 1. Message 1 later reads these
        // two dates back out of this text by position.
        dispalyTime.setText(Utils.getWeekStartTime() + "-" + Utils.getWeekEndTime());//当前时间所在周的时间

        // No chart is drawn until both replies of this chain have arrived.
        getBranchInfo();

        // The list has items only after getBranchInfo's reply set the adapter, so controls is
        // filled whenever this runs.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only one tab is checked at a time, so the adapter can colour just the chosen
                // one.
                for (Control control:controls){
                    control.setChecked(false);
                }
                controls.get(position).setChecked(true);
                quantityTabAdapter.notifyDataSetChanged(); //更新背景颜色

                lineCode = controls.get(position).getLineCode();//选中的分支回路编号
                // A circuit change always returns to the current week, whatever mode or period was
                // shown before.
                flagDay = 1;
                dispalyTime.setText(Utils.getWeekStartTime() + "-" + Utils.getWeekEndTime());//当前时间所在周开始和结束时间
                getPowerInfo(electricCode,lineCode,"1",strToDateLong(currentDate),Utils.getWeekStartTime(),Utils.getWeekEndTime(),"");//周的时间

                aveLayout.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                weekLinearLayout.setVisibility(View.VISIBLE);//周柱状图显示
                todayTxt.setBackgroundColor(Color.parseColor("#343C44")); //字体背景颜色
                weekTxt.setBackgroundColor(Color.parseColor("#3F51B5"));
                monthTxt.setBackgroundColor(Color.parseColor("#343C44"));
                yearTxt.setBackgroundColor(Color.parseColor("#343C44"));

            }
        });

    }

    //初始化柱状图控件
    private void setBarchart(int flag,List<Float> eles) {
        // Rebuilds the whole chart on every reply. flag picks the x-axis labels (0 hours, 1
        // weekdays, 2 days of the month) and must match the bar count generateData used; any other
        // flag keeps the previous formatter.
        BarData data = generateData(flag,eles);

        data.setValueTextColor(Color.WHITE);

        barchart.setDrawValueAboveBar(true);
        barchart.getDescription().setEnabled(false);
        barchart.setDrawGridBackground(false);
        barchart.setGridBackgroundColor(Color.WHITE);
        // With touch off, the chart cannot be scrolled or zoomed.
        barchart.setTouchEnabled(false);

        //设置X轴
        XAxis xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);

        if (flag == 0){//单日柱状图
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
                {
                    mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The bar index is read as hours since the epoch and formatted in UTC, so
                    // index 3 becomes 10,800,000 ms and the label 03:00.
                    long millis =TimeUnit.HOURS.toMillis((long) value);
                    return mFormat.format(new Date(millis));
                }
            });
        }else if (flag == 1){//周柱状图
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Bars 0 to 6 get the numerals one to seven; any other value gives null.
                    String weekday = null;
                    if (value == 0) {
                        weekday = "一";
                    } else if (value == 1) {
                        weekday = "二";
                    } else if (value == 2) {
                        weekday = "三";
                    } else if (value == 3) {
                        weekday = "四";
                    } else if (value == 4) {
                        weekday = "五";
                    } else if (value == 5) {
                        weekday = "六";
                    } else if (value == 6) {
                        weekday = "七";
                    }
                    return weekday;
                }
            });
        }else if (flag == 2){//月份柱状图
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Bar indices are zero-based, so index 0 is labelled 1 and index 29 is
                    // labelled 30.
                    String date = ((int) (value + 1)) + "";
                    return date;
                }
            });
        }
        //设置Y轴
        YAxis leftAxis = barchart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);//左边文字颜色
        // About five labels, not forced to be evenly spaced. The 15 percent headroom above the
        // tallest bar and the floor of zero keep the value labels drawn above the bars inside the
        // chart.
        leftAxis.setLabelCount(5,false);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = barchart.getAxisRight();
        rightAxis.setEnabled(false);//右边Y轴是否显示
        rightAxis.setAxisMinimum(0f); //右边Y轴文字起始值
        // Data is set only after the axes are configured, and animateY makes the bars rise over
        // 700 ms on each refresh.
        barchart.setData(data);
        barchart.getLegend();
        barchart.getLegend().setEnabled(false);

        // Adds half a bar width at both ends, so the first and last bars are not cut off.
        barchart.setFitBars(true);//设置x轴两端柱状图的空白
        barchart.animateY(700);
        // Shows the selected bar's value in a toast.
        barchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Toast.makeText(QuantityDetailsActivity.this, "点击当前值" + e.getY(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    //构造柱状图数据
    private BarData generateData(int flag,List<Float> eles) {
        // Takes the first 24, 7 or 30 values of eles for flags 0, 1 and 2. A shorter list throws
        // IndexOutOfBoundsException, extra values are dropped, and any other flag gives an empty
        // data set. Each entry's x is its index, which the axis formatters turn into labels.
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
       if (flag == 0){
           for (int count = 0;count < 24;count++){
               float val = eles.get(count);
               // The third argument attaches the index as the entry's data object.
               entries.add(new BarEntry(count,val,count));
           }
       }else if (flag == 1 ){
            for (int i = 0;i < 7;i++){
                float val1 = eles.get(i);
                entries.add(new BarEntry(i,val1,i));
            }
        }else if (flag == 2){
            for (int i = 0;i < 30;i++){
                float val2 = eles.get(i);
                entries.add(new BarEntry(i,val2,i));
            }
        }
        //柱状图自定义颜色
        BarDataSet barDataSet = new BarDataSet(entries,"DataSet ");

        barDataSet.setColor(Color.parseColor("#1E90FF"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        // With bars one unit apart, a width of 0.9 leaves a gap of 0.1 between neighbours.
        data.setBarWidth(0.9f);// 设置 bar 的宽度
        return data;
    }

    /**
     * Bound to the looper of the thread that builds the activity, so both cases run there. Message
     * 0 follows getBranchInfo's reply and message 1 follows getBoxCode's.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //获取电箱
                    getBoxCode();
                    break;
                // Runs last in the chain started by getBranchInfo, once both controls and
                // electricCode are set. Index 0 is the main controller. The shown week text is
                // split by position: a date in the yyyy年MM月dd日 form is 11 characters, so 0..11 is
                // the start date, index 11 is the dash and 12 onward is the end date. It loads only
                // while flagDay is 1, which getPowerInfo needs in order to convert those two dates;
                // a day or month tab tapped before the box code came shows no week.
                case 1:
                    //显示用电量信息
                    if (flagDay == 1) {
                        getPowerInfo(electricCode,controls.get(0).getLineCode(),"1",strToDateLong(currentDate),dispalyTime.getText().toString().substring(0,11),dispalyTime.getText().toString().substring(12,dispalyTime.getText().toString().length()),"");
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Tab cases set flagDay, show their period, adjust the summary layouts and colours, and
        // request data. The arrow cases step the period currently shown in dispalyTime.
        switch (v.getId()){

            case R.id.quantity_title_back:
                QuantityDetailsActivity.this.finish();
                break;

            case R.id.today_txt:
                // Day mode hides the total and shows only the average.
                flagDay = 0;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = simpleDateFormat.format(curDate);//当前时间
                dispalyTime.setText(str);//今日时间

                aveLayout.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.GONE);
                todayTxt.setBackgroundColor(Color.parseColor("#3F51B5"));
                weekTxt.setBackgroundColor(Color.parseColor("#343C44"));
                monthTxt.setBackgroundColor(Color.parseColor("#343C44"));
                yearTxt.setBackgroundColor(Color.parseColor("#343C44"));

                //请求单日柱状图信息
                getPowerInfo(electricCode,lineCode,"0",strToDateLong(str),"","","");
                break;

            case R.id.week_txt:
                flagDay = 1;
                dispalyTime.setText(Utils.getWeekStartTime() + "-" + Utils.getWeekEndTime());//当前时间所在周开始和结束时间

                aveLayout.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                weekLinearLayout.setVisibility(View.VISIBLE);//周柱状图显示
                todayTxt.setBackgroundColor(Color.parseColor("#343C44")); //字体背景颜色
                weekTxt.setBackgroundColor(Color.parseColor("#3F51B5"));
                monthTxt.setBackgroundColor(Color.parseColor("#343C44"));
                yearTxt.setBackgroundColor(Color.parseColor("#343C44"));
                // Always returns to the current week, dropping any week reached with the arrows.
                getPowerInfo(electricCode,lineCode,"1",strToDateLong(currentDate),Utils.getWeekStartTime(),Utils.getWeekEndTime(),"");//周的时间
                break;

            case R.id.month_txt:
                flagDay = 2;
                // The month text has no day, so strToDateMonth and getOldMonth parse this shorter
                // pattern.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年MM月");
                Date curMonth = new Date(System.currentTimeMillis());//获取当前时间
                String timeMonth = simpleDate.format(curMonth);//当前时间
                dispalyTime.setText(timeMonth);//当前年月

                aveLayout.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                todayTxt.setBackgroundColor(Color.parseColor("#343C44"));
                weekTxt.setBackgroundColor(Color.parseColor("#343C44"));
                monthTxt.setBackgroundColor(Color.parseColor("#3F51B5"));
                yearTxt.setBackgroundColor(Color.parseColor("#343C44"));

                //请求月份柱状图信息
                getPowerInfo(electricCode,lineCode,"2",strToDateLong(currentDate),"","",timeMonth);
                break;

            case R.id.year_txt:
                // The year tab only recolours the tabs; flagDay, the shown text and the chart keep
                // the previous mode.
                todayTxt.setBackgroundColor(Color.parseColor("#343C44"));
                weekTxt.setBackgroundColor(Color.parseColor("#343C44"));
                monthTxt.setBackgroundColor(Color.parseColor("#343C44"));
                yearTxt.setBackgroundColor(Color.parseColor("#3F51B5"));
                break;

            case R.id.display_time_left:
                String oldDate = dispalyTime.getText().toString();

                // Day step goes one day earlier, with no lower limit.
                if (flagDay == 0){//单日查看时间减一天的值
                    dispalyTime.setText(getOldDate(-1,oldDate));//天的时间
                    getPowerInfo(electricCode,lineCode,"0",strToDateLong(getOldDate(-1,oldDate)),"","","");//单日信息
                }else if (flagDay == 1){//周查看时间往前推一周的值
                    // From the shown start date, minus 7 gives the previous week's start and minus
                    // 1 gives its end. For example, a week starting on day 15 of a month becomes
                    // days 8 to 14.
                    dispalyTime.setText(getOldDate(-7,oldDate.substring(0,11))+"-"+getOldDate(-1,oldDate.substring(0,11)));
                    getPowerInfo(electricCode,lineCode,"1",strToDateLong(currentDate),getOldDate(-7,oldDate.substring(0,11)),getOldDate(-1,oldDate.substring(0,11)),"");//周的时间
                }else if (flagDay == 2){//月查看时间往前推一月的值
                    // The first of the shown month minus one day lands on the previous month's
                    // last day, so only the month changes.
                    dispalyTime.setText(getOldMonth(-1,oldDate));
                    getPowerInfo(electricCode,lineCode,"2",strToDateLong(currentDate),"","",getOldMonth(-1,oldDate));
                }
                break;

            case R.id.display_time_right:
                String oldDate1 = dispalyTime.getText().toString();
                if (flagDay == 0){//单日查看时间加一天的值
                    // Stops with a toast when Utils.diffTime of today and the shown day is zero or
                    // less; otherwise it steps one day forward.
                    long day = Utils.diffTime(currentDate,oldDate1);//传入天的时间，判断和当前时间对比是否超过
                    if (day <= 0){
                        Toast.makeText(this,"已是当日数据！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dispalyTime.setText(getOldDate(1,oldDate1));//天的时间
                    getPowerInfo(electricCode,lineCode,"0",strToDateLong(getOldDate(1,oldDate1)),"","","");//单日信息

                }else if (flagDay == 1){//周查看时间往后推一周的值
                    // The limit is checked against the week's end date, which starts at index 12
                    // of the text.
                    long dayWeek = Utils.diffTime(currentDate,oldDate1.substring(12,oldDate1.length()));//传入周的结束时间，判断和当前时间对比是否超过
                    if (dayWeek <= 0){
                        Toast.makeText(this,"已是当周数据！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // From the shown end date, plus 1 and plus 7 give the next week. For example,
                    // an end on day 14 gives days 15 to 21.
                    dispalyTime.setText(getOldDate(1,oldDate1.substring(12,oldDate1.length()))+"-"+getOldDate(7,oldDate1.substring(12,oldDate1.length())));
                    getPowerInfo(electricCode,lineCode,"1",strToDateLong(currentDate),getOldDate(1,oldDate1.substring(12,oldDate1.length())),getOldDate(7,oldDate1.substring(12,oldDate1.length())),"");//周的时间
                }else if (flagDay == 2){//月查看时间往后推一月的值
                    // Same limit, this time using Utils.diffTimeMonth on the shown month.
                    long dayMonth = Utils.diffTimeMonth(currentDate,oldDate1);
                    if (dayMonth <= 0){
                        Toast.makeText(this,"已是当月数据！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first of the month plus 31 days is day 32, which always falls in the
                    // next month because months run 28 to 31 days, so this moves exactly one
                    // month.
                    dispalyTime.setText(getOldMonth(31,oldDate1));
                    getPowerInfo(electricCode,lineCode,"2",strToDateLong(currentDate),"","",getOldMonth(31,oldDate1));
                }

                break;

        }
    }

    /**
     * Requests the circuit list with the stored userId and token. On success it rebuilds controls
     * with the main controller first and checked, then each branch unchecked, resets lineCode,
     * installs a new adapter and posts message 0. A JSONException is only printed, so the chain
     * stops there and no chart loads; a failed request shows the server's message.
     */
    private void getBranchInfo(){
        //获取分支回路信息
        Api.getBranchInfo(QuantityDetailsActivity.this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功获取分支信息的数据返回");
                try {
                    controls = new ArrayList<>();//分支回路列表
                    JSONObject jsonObject = new JSONObject(rspData);
                    // Rewrites the stored login with the reply's new token while keeping the other
                    // saved fields. Every later request reads its token back from here, and each
                    // reply handler in this class does the same.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"),jsonObject.getString("token"));

                    lineCode = jsonObject.getString("mainControllerCode");//电箱总编号

                    control = new Control(jsonObject.getString("mainControllerName"),jsonObject.getString("mainControllerCode"),true);
                    controls.add(control);
                    // branchControllers is read as a string and parsed again; an empty array
                    // leaves only the main controller.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("branchControllers"));
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        control = new Control(jsonObject1.getString("branchControllerName"),jsonObject1.getString("branchControllerCode"),false);
                        controls.add(control);
                    }
                    quantityTabAdapter = new QuantityTabAdapter(QuantityDetailsActivity.this,controls);
                    horizontalListView.setAdapter(quantityTabAdapter);
                    handler.sendEmptyMessage(0);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(QuantityDetailsActivity.this, msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second link of the start-up chain: it fetches the default box code, saves the new token,
     * stores electricCode and posts message 1. If parsing fails, message 1 is never sent.
     */
    private void getBoxCode(){
        //获取默认电箱编号
        Api.getDefaultElectric(QuantityDetailsActivity.this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("获取默认电箱请求成功获取的数据");
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"),jsonObject.getString("token"));
                    electricCode = jsonObject.getString("electricCode");//默认电箱编号
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(QuantityDetailsActivity.this, msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callers pass week and month dates in the display forms. Only the ones for the current
     * flagDay are converted here: week begin and end to yyyy-MM-dd, and month to yyyy-MM.
     * todayTime must already be yyyy-MM-dd, and costType is the mode as a string, which must equal
     * flagDay for the reply to be drawn.
     */
    private void getPowerInfo(String boxCode,String lineCode,String costType,String todayTime,String beginTime,String endTime,String monthTime){

        if (flagDay == 1){//周
            beginTime = strToDateLong(beginTime);
            endTime = strToDateLong(endTime);
        }else if (flagDay == 2){//月
            monthTime = strToDateMonth(monthTime);
        }

        System.out.println("查看请求参数======"+preferencesService.getLogin().get("userId")+","+boxCode+","+lineCode+","+costType+","+todayTime+","+beginTime+","+endTime);
        Api.getUsedPower(QuantityDetailsActivity.this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), boxCode, lineCode, costType,todayTime,beginTime,endTime,monthTime, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("获取用电量信息请求成功获取的数据");
                eles = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"),jsonObject.getString("token"));
                    // A reply for a mode left before it came is not drawn.
                    if (!costType.equals(String.valueOf(flagDay))) {
                        return;
                    }

                    // Both summaries are set even in day mode, where the total layout is hidden.
                    averageEle.setText(jsonObject.getString("average") + "度");
                    totalEle.setText(jsonObject.getString("totalEle") + "度");
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("dtos"));
                    for (int i = 0;i < jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each "today" value is drawn as a float; for example 2.9 stays 2.9.
                        eles.add((float)jsonObject1.getDouble("today"));
                    }
                // After the check above, flagDay equals costType here, so the chart matches the
                // requested period.
                if (flagDay == 0){//初始化单日柱状图
                    setBarchart(0,eles);
                }else if (flagDay == 1){
                    setBarchart(1,eles);
                }else if (flagDay == 2){
                    setBarchart(2,eles);
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(QuantityDetailsActivity.this, msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    //将日期转换成指定格式
    public static String strToDateLong(String strDate) {
        // Turns the display form into the request form, keeping year, month and day. The input
        // must match yyyy年MM月dd日 exactly, separators included, and a parse error is only printed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date strtodate = null;
        try {
            strtodate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String datetostr = format .format(strtodate);
        return datetostr;
    }

    //将日期转换成指定格式
    public static String strToDateMonth(String strDate) {
        // Same conversion for a month: yyyy年MM月 becomes yyyy-MM.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        Date strtodate = null;
        try {
            strtodate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String datetostr = format .format(strtodate);
        return datetostr;
    }

    //根据日期计算相隔指定天数的日期
    public static String getOldDate(int distanceDay,String formatDate) {
        // Adds distanceDay days to a yyyy年MM月dd日 date and returns the same form. Calendar is
        // lenient by default, so a day number past the month's end rolls into the next month or
        // year, and a negative one rolls back; for example, day 1 with -1 gives the last day of
        // the previous month.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy年MM月dd日");
        Date beginDate = null;
        try {
            beginDate= dft.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // Formatting and then parsing again keeps only the day, dropping any time of day.
            endDate = dft.parse( dft.format(date.getTime()) );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }

    //根据月份的首日加减指定天数计算所在月份
    public static String getOldMonth(int distanceDay,String formatDate) {
        // Same arithmetic on a yyyy年MM月 string, which parses to the month's first day. The result
        // is formatted back without the day, so only the month that the offset lands in is
        // returned.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy年MM月");
        Date beginDate = null;
        try {
            beginDate= dft.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            endDate = dft.parse( dft.format(date.getTime()) );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }
}
