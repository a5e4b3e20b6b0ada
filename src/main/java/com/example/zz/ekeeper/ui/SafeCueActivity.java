/*
 * Shows the warning entries for the user's default electric box. onCreate requests the default
 * box, whose response gives the box code, and handler then starts the fault request for that code.
 * The fault result is flattened into a pinned-header list, or replaced by a no-data message. Each
 * response carries a token that is written back into the saved login with the other fields
 * unchanged, so the second request reads the token the first one saved.
 */
package com.example.zz.ekeeper.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.FaultInfoAdapter;
import com.example.zz.ekeeper.bean.ItemEntity;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面预警提示
 */
public class SafeCueActivity extends BaseActivity implements View.OnClickListener {
    private ImageView safeTitleBack;
    private TextView noDataMess;
    private PinnedHeaderListView faultList;
    private FaultInfoAdapter adapter;
    private PreferencesService preferencesService;
    /**
     * Set by getDefaultBox's success callback and read when handler gets message 0. It stays null
     * until that request succeeds.
     */
    private String electricCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_safe_cue);
        preferencesService = new PreferencesService(this);
        safeTitleBack = (ImageView) findViewById(R.id.safe_title_back);
        safeTitleBack.setOnClickListener(this);
        noDataMess = (TextView) findViewById(R.id.message);
        faultList = (PinnedHeaderListView) findViewById(R.id.fault_list);
        getDefaultBox();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_title_back:
                SafeCueActivity.this.finish();
                break;
        }
    }

    /**
     * Message 0 is the only case handled. It starts the fault request once electricCode has been
     * stored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getFalutInfo(electricCode);
                    break;
            }
        }
    };

    private void getDefaultBox() {
        // userId and token are read from the saved login. On failure only a toast appears, and the
        // fault request is never made.
        Api.getDefaultElectric(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("获取默认电箱请求成功获取的数据");
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // Saves the login again with each stored field as it was; only the token is
                    // taken from the response.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                    // electricCode is assigned before message 0 is sent, because handler reads
                    // this field when it runs.
                    electricCode = jsonObject.getString("electricCode");

                    // 根据电箱码获取预警的信息
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(SafeCueActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getFalutInfo(String boxCode) {
        System.out.println("============" + preferencesService.getLogin().get("userId"));
        Api.getFaultInfo(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), boxCode, "main", new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("获取故障信息请求成功获取的数据");
                List<ItemEntity> data = new ArrayList<ItemEntity>();
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // As in getDefaultBox, only the token is replaced.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                    // Emptiness is judged by comparing the raw "dtos" text with "[]". A non-empty
                    // outer array whose groups all have empty inner "dtos" still shows the list,
                    // with no rows.
                    if ("[]".equals(jsonObject.getString("dtos"))) {
                        noDataMess.setVisibility(View.VISIBLE);
                        faultList.setVisibility(View.GONE);
                    } else {
                        noDataMess.setVisibility(View.GONE);
                        faultList.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("dtos"));
                        // Each outer entry has its own "dtos" array of rows, and all rows go into
                        // one flat list in order. Example: outer [{dtos:[a,b]},{dtos:[c]}] gives
                        // data [a, b, c].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("dtos"));
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                ItemEntity itemEntity = new ItemEntity(jsonObject2.getString("retDate"), jsonObject2.getString("lineStatusWord"), jsonObject2.getString("lineName"), jsonObject2.getString("rtcTime"));
                                data.add(itemEntity);
                            }
                        }
                        // The header is inflated against faultList without being attached to it.
                        // The same adapter is then used both as the data source and as the scroll
                        // listener.
                        View headerView = getLayoutInflater().inflate(R.layout.listview_item_header, faultList, false);
                        faultList.setPinnedHeader(headerView);
                        adapter = new FaultInfoAdapter(getApplication(), data);
                        faultList.setAdapter(adapter);
                        faultList.setOnScrollListener(adapter);
                    }
                } catch (JSONException e) {
                    // A malformed response only prints the trace. Rows parsed before the error are
                    // dropped, and the visibility changes already made stay in place.
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(String msg) {
                Toast.makeText(SafeCueActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
