/*
 * Shows the user's default address with the contact name and phone partly masked. It also opens
 * check records, fault reports, check applications and a device-binding dialog. The address is
 * fetched in onActivityCreated and again on each "com.route.refresh" broadcast, and a successful
 * reply also replaces the saved login token. setDialog sizes the binding dialog as a fraction of
 * the screen after it is shown.
 */
package com.example.zz.ekeeper.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.ui.ApplyCheckActivity;
import com.example.zz.ekeeper.ui.CheckRecordActivity;
import com.example.zz.ekeeper.ui.FaultSubmitActivity;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.widget.ApplyBoxDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteCheckFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout checkRecordLayout;
    private RelativeLayout applyCheckLayout;
    private RelativeLayout makeFaultLayout;
    private TextView boxApply;

    //默认地址的id
    private TextView homeName;
    private TextView homePhone;
    private TextView homeAddress;

    private PreferencesService preferencesService;

    /*广播接收器*/
    RouteReceiver receiver=new RouteReceiver();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_route_check_layout,container,false);

        boxApply= (TextView) view.findViewById(R.id.box_apply);
        boxApply.setOnClickListener(this);

        checkRecordLayout= (RelativeLayout) view.findViewById(R.id.route_moudel_one_layout);
        checkRecordLayout.setOnClickListener(this);

        makeFaultLayout= (RelativeLayout) view.findViewById(R.id.route_moudel_two_layout);
        makeFaultLayout.setOnClickListener(this);

        applyCheckLayout= (RelativeLayout) view.findViewById(R.id.route_moudel_three_layout);
        applyCheckLayout.setOnClickListener(this);

        //默认地址布局
        homeAddress= (TextView) view.findViewById(R.id.route_home_address);
        homeName= (TextView) view.findViewById(R.id.route_home_name);
        homePhone= (TextView) view.findViewById(R.id.route_home_phone);

        return view;
    }

    //当调用该函数说明Fragment与Activity已经创建了联系，获取Context等（上下文）资源已经完成
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before getDefultAddress runs, because that method reads the user id and token
        // from it.
        preferencesService =new PreferencesService(getContext());

        /*注册自定义广播*/
        IntentFilter intentFilter=new IntentFilter();
        // Any sender of a broadcast with this action makes the address load again.
        intentFilter.addAction("com.route.refresh");
        getContext().registerReceiver(receiver,intentFilter);
        //请求数据
        getDefultAddress();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.box_apply:
                //绑定设备
                ApplyBoxDialog applyBoxDialog=new ApplyBoxDialog(getContext());
                // A touch outside the dialog does not dismiss it.
                applyBoxDialog.setCanceledOnTouchOutside(false);
                applyBoxDialog.show();
                // setDialog resizes the window of the dialog that was just shown.
                setDialog(applyBoxDialog);
                break;
            case R.id.route_moudel_one_layout:
                //查看巡检记录
                startActivity(new Intent(getActivity(),CheckRecordActivity.class));
                break;
            case R.id.route_moudel_two_layout:
                //提交故障
               startActivity(new Intent(getActivity(),FaultSubmitActivity.class));
                break;
            case R.id.route_moudel_three_layout:
                startActivity(new Intent(getActivity(),ApplyCheckActivity.class));
                break;
        }
    }

    //自定义广播接收器
    public class RouteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.route.refresh")) {
                getDefultAddress();
            }
        }
    }

    //设置Dialog的布局及大小
    private void setDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Worked case: on a 1080 by 1920 display the dialog is 1920*0.65 = 1248 pixels high and
        // 1080*0.9 = 972 wide. The int cast drops any fraction.
        p.height = (int) (dm.heightPixels*0.65);
        p.width = (int) (dm.widthPixels*0.9);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    //获取默认地址
    private void getDefultAddress() {
        // Sends the saved user id and token. The reply's token is stored before any field is
        // shown, so the next request uses it.
        Api.getDefultAddress(getContext(), preferencesService.getLogin().get("userId"),
                preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.print("获取默认地址成功");
                        // An empty reply means there is no default address: a toast and
                        // placeholder text appear, and the name and phone views are hidden. Any
                        // other reply is parsed as JSON. The views are made visible again first,
                        // because an earlier empty reply may have hidden them.
                        if ("".equals(rspData)){
                            Toast.makeText(getContext(),"暂无收货地址！",Toast.LENGTH_SHORT).show();
                            homeAddress.setText("暂无收地址！");
                            homeName.setVisibility(View.GONE);
                            homePhone.setVisibility(View.GONE);
                        }else {
                            homeName.setVisibility(View.VISIBLE);
                            homePhone.setVisibility(View.VISIBLE);
                            try {
                                JSONObject jsonObject=new JSONObject(rspData);

                                //缓存token
                                preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                        preferencesService.getLogin().get("userId"),
                                        preferencesService.getLogin().get("userHeader"),
                                        preferencesService.getLogin().get("userName"),
                                        jsonObject.getString("token"));

                                //更新数据
                                homeAddress.setText(jsonObject.getString("detailedAddress"));
                                // A name keeps only its first character, plus its last character
                                // when it is longer than two. For example, "AB" becomes "A*" and
                                // "ABCD" becomes "A*D".
                                if (jsonObject.getString("linkman").length()==2){
                                    homeName.setText(jsonObject.getString("linkman").substring(0,1)+"*");
                                }else{
                                    homeName.setText(jsonObject.getString("linkman").substring(0,1)+"*"+
                                            jsonObject.getString("linkman").substring(jsonObject.getString("linkman").length()-1,jsonObject.getString("linkman").length()));
                                }
                                // The phone keeps its first three characters and everything from
                                // index 7 on, so 12345678901 shows as 123****8901. It needs at
                                // least seven characters.
                                homePhone.setText(jsonObject.getString("cellPhone").substring(0,3)+"****"+jsonObject.getString("cellPhone").substring(7,jsonObject.getString("cellPhone").length()));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void failed(String msg) {
                        // A failure is only logged, so the address area keeps what it showed
                        // before.
                        System.out.print("获取默认地址失败"+msg);

                    }
                });

    }
}
