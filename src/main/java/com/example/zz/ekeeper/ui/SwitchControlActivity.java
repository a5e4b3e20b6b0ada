/*
 * Shows a master auto switch and a grid of branch switches, all drawn from a server fetch.
 * getBranchInfo fills the static fields and rebuilds the grid adapter and master icon. A tap on
 * the master icon sends its new state through updateSwitch, and either answer posts message 0 to
 * the handler, which fetches again. A "com.switch.refresh" broadcast also refetches while the
 * activity is alive. Each server reply carries a token that replaces the stored login token.
 */
package com.example.zz.ekeeper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.SwitchGridViewAdapter;
import com.example.zz.ekeeper.bean.Control;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchControlActivity extends BaseActivity implements View.OnClickListener{


    private ImageView titleBack,oneAuto;
    /**
     * These fields are static, so they belong to the class rather than to one screen instance, and
     * each successful fetch overwrites them.
     */
    public static GridView mGridView;
    public static Control control;
    public static List<Control> controls;
    public static String mainControllerId;
    public static String mainControllerStatus;

    private PreferencesService preferencesService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_switch_control);

        preferencesService=new PreferencesService(this);
        initView();
        //获取分支信息
         getBranchInfo();
        //监听刷新分支信息的广播
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.switch.refresh");
        registerReceiver(receiver,intentFilter);
    }


    private void initView() {
        titleBack=(ImageView) findViewById(R.id.switch_title_back);
        titleBack.setOnClickListener(this);
        mGridView=(GridView) findViewById(R.id.switch_gridView);
        oneAuto=(ImageView) findViewById(R.id.one_auto);
        oneAuto.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.switch_title_back:
                finish();
                break;
            case R.id.one_auto:
                // The icon and value flip locally before the request: "0" becomes "1", and
                // anything else, including null, becomes "0". The update's answer, success or
                // failure, triggers a fetch that redraws from the server's state.
                if("0".equals(mainControllerStatus)){
                    oneAuto.setImageResource(R.mipmap.auto_sync_on);
                    mainControllerStatus="1";
                }else{
                    oneAuto.setImageResource(R.mipmap.auto_sync_off);
                    mainControllerStatus="0";
                }

                System.out.println("总线"+mainControllerId+"状态"+mainControllerStatus);
                // The value sent is the state after the flip, so the request asks for the new
                // position.
                updateSwitch(mainControllerId,mainControllerStatus);

                break;

        }
    }


    //获取分支信息
    private void getBranchInfo() {
        // The user id and token are read from the stored login at call time, so the call uses
        // whatever token the last reply saved.
        Api.getBranchInfo(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功获取分支信息的数据返回");
                try {
                    // A new list on each fetch keeps rows from earlier fetches from piling up in
                    // the grid.
                    controls=new ArrayList<Control>();
                    JSONObject jsonObject=new JSONObject(rspData);
                    // Phone, id, header and name are written back unchanged; only the token is
                    // taken from the reply.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                            preferencesService.getLogin().get("userId"),
                            preferencesService.getLogin().get("userHeader"),
                            preferencesService.getLogin().get("userName"),
                            jsonObject.getString("token"));
                    // The numeric id is kept as text, for example 12 becomes "12", because
                    // updateSwitch takes it as a String.
                    mainControllerId=jsonObject.getInt("mainControllerId")+"";
                    mainControllerStatus=jsonObject.getString("mainControllerStatus");
                    // The array is parsed from the text of the branchControllers field.
                    JSONArray jsonArray=new JSONArray(jsonObject.getString("branchControllers"));
                    System.out.println("关闭总线后重新获取的数据================"+mainControllerStatus);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        control=new Control(jsonObject1.getInt("branchControllerId")+"",
                                jsonObject1.getString("branchControllerStatus"),
                                jsonObject1.getString("branchControllerName"));
                        controls.add(control);
                    }

                    // The adapter also receives the master status.
                    mGridView.setAdapter(new SwitchGridViewAdapter(SwitchControlActivity.this,controls,mainControllerStatus));

                    // The master icon is set only after the grid, and only when every field above
                    // parsed.
                    setAuto();

                } catch (JSONException e) {
                    // If a field is missing or has the wrong type, parsing stops here, so neither
                    // the grid nor the icon is redrawn.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(SwitchControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Any status other than "0", null included, shows the on icon.
     */
    private void setAuto() {
        if("0".equals(mainControllerStatus)){
            oneAuto.setImageResource(R.mipmap.auto_sync_off);
        }else{
            oneAuto.setImageResource(R.mipmap.auto_sync_on);
        }

    }

    //修改开关状态
    private void updateSwitch(String controlId,String controlStatus) {
        // On success the whole response body, not a JSON field, is stored as the new token.
        Api.updateSwitch(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), controlId, controlStatus, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功修改开关的数据返回");
                preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                        preferencesService.getLogin().get("userId"),
                        preferencesService.getLogin().get("userHeader"),
                        preferencesService.getLogin().get("userName"),rspData);
                //数据修改完成之后再重新获取
                handler.sendEmptyMessage(0);

            }

            @Override
            public void failed(String msg) {
                Toast.makeText(SwitchControlActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A refused update is redrawn from the server's answer as well.
                handler.sendEmptyMessage(0);

            }
        });

    }

    /**
     * The handler runs messages on the main thread where the activity creates it, so the refetch
     * starts from there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //重新获取分支信息（头部自动开关，分支开关）
                case 0:
                    getBranchInfo();
                    break;

            }
        }
    };

    /**
     * 收到刷新广播后重新获取分支信息
     */
    public class ReadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("重新获取分支信息");
            getBranchInfo();
        }
    }

    /**
     * Created with the activity instance, so it exists before onCreate registers it.
     */
    ReadReceiver receiver=new ReadReceiver();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
