/*
 * Shows the user's inspection records in a list and opens a details screen for the tapped row.
 * getCheckRecord fetches the records, refreshes the stored token, parses the "entities" array into
 * Record objects, and hands them to CheckRecordAdapter. An empty reply shows the no-data text
 * instead of the list. The records field is shared by the fetch callback and the item click
 * listener, so a row position indexes the list from the last reply.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.CheckRecordAdapter;
import com.example.zz.ekeeper.bean.Record;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scratch holder for the record being built inside the parsing loop.
     */
    private Record record;
    private List<Record> records;
    private ImageView titleBack;
    private ListView recordList;
    private PreferencesService preferencesService;
    private TextView noDataInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record);
        preferencesService = new PreferencesService(this);

        titleBack = (ImageView) findViewById(R.id.check_redord_title_back);
        titleBack.setOnClickListener(this);
        recordList = (ListView) findViewById(R.id.record_list);
        noDataInfo = (TextView) findViewById(R.id.record_no_data_info);


        // Rows exist only after the callback sets the adapter from records, so position always
        // indexes a populated list.
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情页
                Intent intent = new Intent(CheckRecordActivity.this, CheckRecordDetailsActivity.class);
                intent.putExtra("id",records.get(position).getId());
                startActivity(intent);
            }
        });
        //获取质检记录
        getCheckRecord();
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_redord_title_back:
                this.finish();
                break;
            default:
                break;
        }
    }



    public void getCheckRecord() {
        Api.getCheckRecord(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("获取质检记录成功" + rspData);
                // A new list is built for each reply, replacing the one the click listener used
                // before.
                records = new ArrayList<>();
                // On an empty reply no adapter is set, and the list is hidden behind the no-data
                // text.
                if ("".equals(rspData) || rspData == null) {
                    noDataInfo.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                } else {
                    noDataInfo.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(rspData);
                        // Keeps the stored login values and replaces only the token with the one
                        // from this reply.
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"),
                                preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                        //获取数据数据
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("entities"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Any missing key throws and ends the loop. For example, if the third
                            // entry lacks jobNumber, only the first two records are kept.
                            record = new Record(jsonObject1.getInt("id"), jsonObject1.getString("workName"), jsonObject1.getString("jobNumber"), jsonObject1.getString("reconditionTime"), jsonObject1.getString("reconditionResults"));
                            records.add(record);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error, so the list shows whatever records were
                    // collected before it.
                    recordList.setAdapter(new CheckRecordAdapter(CheckRecordActivity.this, records));
                }
            }

            @Override
            public void failed(String msg) {
                // Failure shows the message as a toast and leaves both views' visibility
                // unchanged.
                Toast.makeText(CheckRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
