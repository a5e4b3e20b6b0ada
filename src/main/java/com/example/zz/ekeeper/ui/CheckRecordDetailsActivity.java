/*
 * Shows the details of one quality-check record. It offers five category tabs in a horizontal list
 * and fills a table whose rows are scene, standard, instrument and actual result for the chosen
 * tab. onCreate reads the record id from the launching intent, builds the tabs with only the
 * second one checked, and starts the network request. The success callback stores a flag and a
 * remark per category in fields, saves the returned token, and fills the actual-result cell. After
 * that, each tab tap calls initData, which rebuilds the table from fixed text plus the stored
 * remark and flag.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.QuantityTabAdapter;
import com.example.zz.ekeeper.bean.Control;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the back arrow and the write-comment text, both wired
 * in onCreate and handled in onClick.
 */
public class CheckRecordDetailsActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Record to show, taken from the intent extra "id" (0 if absent); it is sent to the details
     * request and passed on to WriteCommentActivity.
     */
    private int recordId=0;
    @BindView(R.id.check_date)
    TextView checkDate;
    @BindView(R.id.label_num)
    TextView labelNum;
    @BindView(R.id.scene_name)
    TextView sceneName;
    @BindView(R.id.scene_result_one)
    TextView sceneResultOne;
    @BindView(R.id.scene_result_two)
    TextView sceneResultTwo;
    @BindView(R.id.scene_result_three)
    TextView sceneResultThree;
    @BindView(R.id.scene_result_four)
    TextView sceneResultFour;
    @BindView(R.id.label_num_two)
    TextView labelNumTwo;
    @BindView(R.id.check_project_name_two)
    TextView standardName;
    @BindView(R.id.standard_result_one)
    TextView standardResultOne;
    @BindView(R.id.standard_result_two)
    TextView standardResultTwo;
    @BindView(R.id.standard_result_three)
    TextView standardResultThree;
    @BindView(R.id.standard_result_four)
    TextView standardResultFour;
    @BindView(R.id.label_num_three)
    TextView labelNumThree;
    @BindView(R.id.check_project_name_three)
    TextView instrumentName;
    @BindView(R.id.instrument_result_one)
    TextView instrumentResultOne;
    @BindView(R.id.instrument_result_two)
    TextView instrumentResultTwo;
    @BindView(R.id.instrument_result_three)
    TextView instrumentResultThree;
    @BindView(R.id.instrument_result_four)
    TextView instrumentResultFour;
    @BindView(R.id.label_num_four)
    TextView labelNumFour;
    @BindView(R.id.check_project_name_four)
    TextView actualName;
    @BindView(R.id.actual_result_one)
    TextView actualResultOne;
    /**
     * Unlike the annotated fields above, these two views are looked up by hand in onCreate.
     */
    private ImageView titleBack;
    private TextView writeComment;
    private PreferencesService preferencesService;
    private HorizontalListView horizontalListView;
    private QuantityTabAdapter quantityTabAdapter;
    /**
     * The tabs in display order; a click position indexes this list directly, and getRecordDetails
     * reads index 1 as the security tab, so reordering it changes both.
     */
    private List<Control> controls;

    //安全性能
    private String securityPerformance;
    /**
     * Each category has a flag/remark pair, filled only by the success callback; a flag equal to
     * "1" colours the remark #c72424, and any other value, null included, colours it #58ce41.
     */
    private String securityPERemark;
    //环保性能
    private String environmentalPerformance;
    private String environmentalPERemark;
    //放心性能
    private String beateasePerformance;
    private String beateasePERremark;

    //增值服务
    private String valueAddedServices;
    private String valueAddedSRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record_details);
        ButterKnife.bind(this);
        preferencesService=new PreferencesService(this);
        // Extras are looked up under "id" here, while the comment screen receives the same value
        // under "recordId".
        recordId=getIntent().getIntExtra("id",0);
        titleBack= (ImageView) findViewById(R.id.record_details_title_back);
        titleBack.setOnClickListener(this);
        writeComment= (TextView) findViewById(R.id.write_comment);
        writeComment.setOnClickListener(this);
        horizontalListView= (HorizontalListView) findViewById(R.id.record_horizontal_list_view);
        // The list is created before the adapter is built, and the adapter and click handler share
        // this same list object, so changes to the checked state show up after
        // notifyDataSetChanged.
        controls=new ArrayList<>();
        Control control1=new Control("防伪验证码","1",false);
        // Only this tab starts checked, which is the condition getRecordDetails tests before
        // filling the actual-result cell.
        Control control2=new Control("安全性能","2",true);
        Control control3=new Control("环保性能","3",false);
        Control control4=new Control("放心性能","4",false);
        Control control5=new Control("增值服务","5",false);
        controls.add(control1);
        controls.add(control2);
        controls.add(control3);
        controls.add(control4);
        controls.add(control5);
        quantityTabAdapter =new QuantityTabAdapter(this,controls);
        horizontalListView.setAdapter(quantityTabAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every tab first and then checking the tapped one keeps exactly one tab
                // checked.
                for (Control control:controls
                        ) {
                    control.setChecked(false);
                }
                controls.get(position).setChecked(true);
                // Redraws the tabs so the new checked state appears before the table is rebuilt.
                quantityTabAdapter.notifyDataSetChanged();
                // Passes the list position, which initData turns back into a tab name to choose a
                // branch.
                initData(position);
            }
        });
        getRecordDetails();
    }

    //根据checkbox的选中初始化相应数据
    private void initData(int position){
        // This branch sets fixed text in the no-problem colour.
        if("防伪验证码".equals(controls.get(position).getName())){
            sceneResultOne.setText("正品真伪");
            // Rows two to four are hidden, because an earlier tab may have made them visible and
            // each branch sets the visibility of every row it touches.
            sceneResultTwo.setVisibility(View.GONE);
            sceneResultThree.setVisibility(View.GONE);
            sceneResultFour.setVisibility(View.GONE);
            standardResultOne.setText("示例防伪系统查证");
            standardResultTwo.setVisibility(View.GONE);
            standardResultThree.setVisibility(View.GONE);
            standardResultFour.setVisibility(View.GONE);
            instrumentResultOne.setText("手机及目视");
            instrumentResultTwo.setVisibility(View.GONE);
            instrumentResultThree.setVisibility(View.GONE);
            instrumentResultFour.setVisibility(View.GONE);
            actualResultOne.setText("正品");
            // The colour is set explicitly even here, since a previously shown category may have
            // left the cell in #c72424.
            actualResultOne.setTextColor(Color.parseColor("#58ce41"));
        }else if("安全性能".equals(controls.get(position).getName())){
            sceneResultOne.setText("阻燃、耐火");
            sceneResultTwo.setVisibility(View.VISIBLE);
            sceneResultTwo.setText("过载");
            sceneResultThree.setVisibility(View.VISIBLE);
            sceneResultThree.setText("双层保护");
            sceneResultFour.setVisibility(View.GONE);
            standardResultOne.setText("高强火焰烧不着");
            standardResultTwo.setVisibility(View.VISIBLE);
            standardResultTwo.setText("电流过载对比");
            standardResultThree.setVisibility(View.VISIBLE);
            standardResultThree.setText("内外两层,内层是防水防潮PE");
            standardResultFour.setVisibility(View.GONE);
            instrumentResultOne.setText("喷枪");
            instrumentResultTwo.setVisibility(View.VISIBLE);
            instrumentResultTwo.setText("过载仪");
            instrumentResultThree.setVisibility(View.VISIBLE);
            instrumentResultThree.setText("美工刀");
            instrumentResultFour.setVisibility(View.GONE);
            // Shows the remark held from the last successful response; e.g. securityPerformance
            // "1" gives #c72424, while "0" or no response yet gives #58ce41.
            actualResultOne.setText(securityPERemark);
            if("1".equals(securityPerformance)){//有问题
                actualResultOne.setTextColor(Color.parseColor("#c72424"));
            }else {
                actualResultOne.setTextColor(Color.parseColor("#58ce41"));
            }
        }else if("环保性能".equals(controls.get(position).getName())){
            sceneResultOne.setText("低烟无卤无毒");
            sceneResultTwo.setVisibility(View.VISIBLE);
            sceneResultTwo.setText("辐照交联");
            sceneResultThree.setVisibility(View.GONE);
            sceneResultFour.setVisibility(View.GONE);
            standardResultOne.setText("无刺眼呛鼻的浓烟气味");
            standardResultTwo.setVisibility(View.VISIBLE);
            standardResultTwo.setText("高温电烙无异常");
            standardResultThree.setVisibility(View.GONE);
            standardResultFour.setVisibility(View.GONE);
            instrumentResultOne.setText("过载仪");
            instrumentResultTwo.setVisibility(View.VISIBLE);
            instrumentResultTwo.setText("电烙棒");
            instrumentResultThree.setVisibility(View.GONE);
            instrumentResultFour.setVisibility(View.GONE);
            // Same pattern as the security branch, using the environmental flag and remark pair.
            actualResultOne.setText(environmentalPERemark);
            if("1".equals(environmentalPerformance)){//有问题
                actualResultOne.setTextColor(Color.parseColor("#c72424"));
            }else {
                actualResultOne.setTextColor(Color.parseColor("#58ce41"));
            }
        }else if("放心性能".equals(controls.get(position).getName())){
            sceneResultOne.setText("原料优");
            sceneResultTwo.setVisibility(View.VISIBLE);
            sceneResultTwo.setText("用材足");
            sceneResultThree.setVisibility(View.GONE);
            sceneResultFour.setVisibility(View.GONE);
            standardResultOne.setText("纯铜光亮、绝缘料光洁耐刮");
            standardResultTwo.setVisibility(View.VISIBLE);
            standardResultTwo.setText("导体和电线的外径对比");
            standardResultThree.setVisibility(View.GONE);
            standardResultFour.setVisibility(View.GONE);
            instrumentResultOne.setText("美工刀，指甲刮");
            instrumentResultTwo.setVisibility(View.VISIBLE);
            instrumentResultTwo.setText("电子千分尺");
            instrumentResultThree.setVisibility(View.GONE);
            instrumentResultFour.setVisibility(View.GONE);
            // Uses the pair read from the keys "beateasePerformance" and "beateasePERremark".
            actualResultOne.setText(beateasePERremark);
            if("1".equals(beateasePerformance)){//有问题
                actualResultOne.setTextColor(Color.parseColor("#c72424"));
            }else {
                actualResultOne.setTextColor(Color.parseColor("#58ce41"));
            }
        }else if("增值服务".equals(controls.get(position).getName())){
            sceneResultOne.setText("漏电检测");
            sceneResultTwo.setVisibility(View.VISIBLE);
            sceneResultTwo.setText("漏电保护");
            sceneResultThree.setVisibility(View.VISIBLE);
            sceneResultThree.setText("负载能力检测及接头质量");
            // This is the only branch that shows all four scene rows and all four instrument rows,
            // but it still hides the fourth standard row.
            sceneResultFour.setVisibility(View.VISIBLE);
            sceneResultFour.setText("网线通断及对线测量");
            standardResultOne.setText("＜2V");
            standardResultTwo.setVisibility(View.VISIBLE);
            standardResultTwo.setText("RCD响应时间");
            standardResultThree.setVisibility(View.VISIBLE);
            standardResultThree.setText("≤5%");
            standardResultFour.setVisibility(View.GONE);
            instrumentResultOne.setText("电路分析仪");
            instrumentResultTwo.setVisibility(View.VISIBLE);
            instrumentResultTwo.setText("电路分析仪");
            instrumentResultThree.setVisibility(View.VISIBLE);
            instrumentResultThree.setText("电路分析仪");
            instrumentResultFour.setVisibility(View.VISIBLE);
            instrumentResultFour.setText("网线测试仪");
            // Uses the value-added pair; its flag is read from the key "valueAddedServices".
            actualResultOne.setText(valueAddedSRemark);
            if("1".equals(valueAddedServices)){//有问题
                actualResultOne.setTextColor(Color.parseColor("#c72424"));
            }else {
                actualResultOne.setTextColor(Color.parseColor("#58ce41"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach this switch; any other id falls through
        // and nothing happens.
        switch (v.getId()){
            case R.id.record_details_title_back:
                finish();
                break;
            case R.id.write_comment:
                Intent intent=new Intent(CheckRecordDetailsActivity.this,WriteCommentActivity.class);
                // The record id travels under the key "recordId", not the "id" key this activity
                // reads it from.
                intent.putExtra("recordId",recordId);
                startActivity(intent);
                break;
        }
    }

    private void getRecordDetails(){
        // Sends the stored user id and token with the record id turned into a string, e.g. 42
        // becomes "42".
        Api.getCheckRecordDetails(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), recordId + "", new DataService.NetCallBack() {  
            @Override
            public void success(String rspData) {
                System.out.println("获取质检详情记录成功");
                try {
                    JSONObject jsonObject=new JSONObject(rspData);
                    // Rewrites the saved login, keeping phone, id, header and name and replacing
                    // only the token with the one in the response, so each successful call
                    // refreshes the stored token.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                            preferencesService.getLogin().get("userId"),
                            preferencesService.getLogin().get("userHeader"),
                            preferencesService.getLogin().get("userName"),
                            jsonObject.getString("token"));
                    // getString throws JSONException on a missing key; fields already assigned
                    // keep their new values, and the remaining ones stay as they were.
                    securityPerformance=jsonObject.getString("securityPerformance");
                    securityPERemark=jsonObject.getString("securityPERemark");
                    environmentalPerformance=jsonObject.getString("environmentalPerformance");
                    environmentalPERemark=jsonObject.getString("environmentalPERemark");
                    beateasePerformance=jsonObject.getString("beateasePerformance");
                    beateasePERremark=jsonObject.getString("beateasePERremark");
                    valueAddedServices=jsonObject.getString("valueAddedServices");
                    valueAddedSRemark=jsonObject.getString("valueAddedSRemark");
                    // The date cell shows the response's "reconditionTime" value as given.
                    checkDate.setText(jsonObject.getString("reconditionTime"));
                    // Mirrors the security branch of initData for the actual-result row while
                    // that tab, checked at start, is still checked.
                    if (controls.get(1).isChecked()) {
                        actualResultOne.setText(securityPERemark);
                        if("1".equals(securityPerformance)){//有问题
                            actualResultOne.setTextColor(Color.parseColor("#c72424"));
                        }else {
                            actualResultOne.setTextColor(Color.parseColor("#58ce41"));
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so the screen keeps whatever it showed
                    // before the response arrived.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                // A failed request is only logged; no field or view changes.
                System.out.println("获取质检详情记录失败"+msg);
            }
        });
    }
}
