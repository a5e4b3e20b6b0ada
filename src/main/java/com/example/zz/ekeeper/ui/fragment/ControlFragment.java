/*
 * Shows seven on/off switch images, one for a main controller and six for branch controllers, and
 * keeps them in step with a server. getBranchInfo runs once the activity exists and again on each
 * "com.control.refresh" broadcast. Its reply replaces the saved login token and the controller ids
 * and statuses, and setAuto then redraws every image from those statuses. A tap in onClick flips
 * its image and flag and sends the new status through updateSwitch, whose reply is saved as the
 * token. Both requests read the user id and token from PreferencesService, so each call depends on
 * the token that the previous reply stored.
 */
package com.example.zz.ekeeper.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Control;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlFragment extends Fragment implements View.OnClickListener{

    private PreferencesService preferencesService; //登录信息

    /**
     * oneAuto stands for the main controller; twoAuto to sevenAuto stand for branch entries 0 to 5
     * of controls, in that order.
     */
    private ImageView oneAuto;
    private ImageView twoAuto;
    private ImageView threeAuto;
    private ImageView fourAuto;
    private ImageView fiveAuto;
    private ImageView sixAuto;
    private ImageView sevenAuto;

    /**
     * Each flag is 0 (on) or 1 (off) and flips on every tap of its image, which picks the image
     * shown and the status sent. setAuto sets them to what the server reports.
     */
    private int one=0;
    private int two=0;
    private int three=0;
    private int four=0;
    private int five=0;
    private int six=0;
    private int seven=0;

    /**
     * Both are set from each fetched reply. The id is the server's integer turned into text ("" +
     * 12 gives "12") and is what a tap on oneAuto sends. The status is read only by setAuto and
     * the log line in onClick.
     */
    private String mainControllerId;
    private String mainControllerStatus;
    /**
     * Rebuilt on every successful fetch. onClick and setAuto read positions 0 to 5, so the list
     * must hold at least six entries. Until the first fetch succeeds it is null, and onClick
     * ignores taps.
     */
    private List<Control> controls;
    /**
     * Holds the last Control built by the parse loop; each one built is also added to controls.
     */
    private Control control;

    /*广播接收器*/
    ControlReceiver receiver = new ControlReceiver();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_control_two_layout,container,false);
        // Built here, before onActivityCreated calls getBranchInfo, which reads the login map from
        // it.
        preferencesService = new PreferencesService(getContext());

        oneAuto= (ImageView) view.findViewById(R.id.one_auto);
        oneAuto.setOnClickListener(this);

        twoAuto= (ImageView) view.findViewById(R.id.two_auto);
        twoAuto.setOnClickListener(this);

        threeAuto= (ImageView) view.findViewById(R.id.three_auto);
        threeAuto.setOnClickListener(this);

        fourAuto= (ImageView) view.findViewById(R.id.four_auto);
        fourAuto.setOnClickListener(this);

        fiveAuto= (ImageView) view.findViewById(R.id.five_auto);
        fiveAuto.setOnClickListener(this);

        sixAuto= (ImageView) view.findViewById(R.id.six_auto);
        sixAuto.setOnClickListener(this);

        sevenAuto= (ImageView) view.findViewById(R.id.seven_auto);
        sevenAuto.setOnClickListener(this);

        // Registering this action lets any sender of a broadcast with it make this fragment fetch
        // again.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.control.refresh");
        getContext().registerReceiver(receiver,intentFilter);

        return view;
    }

    /**
     * The first fetch waits until the fragment is attached, because getBranchInfo needs
     * getContext() and the image views made in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取分支控制器信息（每次都要获取token因为都会改变）
        getBranchInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView, using the same context.
        getContext().unregisterReceiver(receiver);

    }

    /**
     * Each tap flips the image first. Then it sends the id and the status the image now shows:
     * "0" for off. Before the first fetch has brought the controllers a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (controls == null) {
            return;
        }
        switch (v.getId()){
            case R.id.one_auto:
                if (one==0){
                    oneAuto.setImageResource(R.mipmap.auto_sync_off);
                    one=1;
                }else{
                    oneAuto.setImageResource(R.mipmap.auto_sync_on);
                    one=0;
                }
                // Logs the status kept from the last fetch, not the one about to be sent, because
                // a tap never updates mainControllerStatus.
                System.out.println("总线"+mainControllerId+"状态"+mainControllerStatus);
                // Worked case: with one at 0, a tap shows the off image, sets one to 1 and sends
                // "0" for mainControllerId; the next tap sends "1".
                updateSwitch(mainControllerId,one==1?"0":"1");
                break;
            case R.id.two_auto:
                if (two==0){
                    twoAuto.setImageResource(R.mipmap.auto_sync_off);
                    two=1;
                }else {
                    twoAuto.setImageResource(R.mipmap.auto_sync_on);
                    two=0;
                }
                // Branch taps send controls.get(i).getId(), with twoAuto at index 0. The Control
                // objects' statuses are not changed by a tap, so this log shows the fetched value.
                System.out.println("分支1"+controls.get(0).getId()+"状态"+controls.get(0).getStatus());
                updateSwitch(controls.get(0).getId(),two==1?"0":"1");
                break;
            case R.id.three_auto:
                if (three==0){
                    threeAuto.setImageResource(R.mipmap.auto_sync_off);
                    three=1;
                }else {
                    threeAuto.setImageResource(R.mipmap.auto_sync_on);
                    three=0;
                }
                System.out.println("分支2"+controls.get(1).getId()+"状态"+controls.get(1).getStatus());
                updateSwitch(controls.get(1).getId(),three==1?"0":"1");
                break;
            case R.id.four_auto:
                if (four==0){
                    fourAuto.setImageResource(R.mipmap.auto_sync_off);
                    four=1;
                }else {
                    fourAuto.setImageResource(R.mipmap.auto_sync_on);
                    four=0;
                }
                System.out.println("分支3"+controls.get(2).getId()+"状态"+controls.get(2).getStatus());
                updateSwitch(controls.get(2).getId(),four==1?"0":"1");
                break;
            case R.id.five_auto:
                if (five==0){
                    fiveAuto.setImageResource(R.mipmap.auto_sync_off);
                    five=1;
                }else {
                    fiveAuto.setImageResource(R.mipmap.auto_sync_on);
                    five=0;
                }
                System.out.println("分支4"+controls.get(3).getId()+"状态"+controls.get(3).getStatus());
                updateSwitch(controls.get(3).getId(),five==1?"0":"1");
                break;
            case R.id.six_auto:
                if (six==0){
                    sixAuto.setImageResource(R.mipmap.auto_sync_off);
                    six=1;
                }else {
                    sixAuto.setImageResource(R.mipmap.auto_sync_on);
                    six=0;
                }
                System.out.println("分支5"+controls.get(4).getId()+"状态"+controls.get(4).getStatus());
                updateSwitch(controls.get(4).getId(),six==1?"0":"1");
                break;
            case R.id.seven_auto:
                if (seven==0){
                    sevenAuto.setImageResource(R.mipmap.auto_sync_off);
                    seven=1;
                }else {
                    sevenAuto.setImageResource(R.mipmap.auto_sync_on);
                    seven=0;
                }
                System.out.println("分支6"+controls.get(5).getId()+"状态"+controls.get(5).getStatus());
                updateSwitch(controls.get(5).getId(),seven==1?"0":"1");
                break;
        }
    }

    //自定义广播接收器
    public class ControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check repeats the filter's single action, so any other intent delivered here
            // does nothing.
            if (intent.getAction().equals("com.control.refresh")) {
                getBranchInfo();
            }
        }
    }

    //获取子控制器信息
    private void getBranchInfo(){
        // The request carries the token saved by the last reply. The success callback stores the
        // new token before reading anything else, so the next request uses it.
        Api.getBranchInfo(getContext(), preferencesService.getLogin().get("userId"),preferencesService.getLogin().get("token") , new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功获取分支信息的数据返回");

                try {
                    // A new list is made for each reply, so entries from an earlier fetch never
                    // remain beside the new ones.
                    controls=new ArrayList<Control>();
                    // The reply must be a JSON object with token, mainControllerId,
                    // mainControllerStatus and branchControllers. A missing key throws
                    // JSONException, which is only printed, and setAuto then does not run. The
                    // other login fields are written back unchanged, so only the token changes.
                    JSONObject jsonObject=new JSONObject(rspData);
                    //同步Token
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                            preferencesService.getLogin().get("userId"),
                            preferencesService.getLogin().get("userHeader"),
                            preferencesService.getLogin().get("userName"),
                            jsonObject.getString("token"));

                    mainControllerId=""+jsonObject.getInt("mainControllerId");
                    mainControllerStatus=jsonObject.getString("mainControllerStatus");

                    // branchControllers is read as text and parsed again. Entries keep the
                    // server's order, and that order decides which image each entry drives.
                    JSONArray jsonArray=new JSONArray(jsonObject.getString("branchControllers"));
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        JSONObject object=jsonArray.getJSONObject(i);
                        // branchControllerId is read as an int and turned into text in the same
                        // way as the main id.
                        control=new Control(""+object.getInt("branchControllerId"),
                                object.getString("branchControllerStatus"),
                                object.getString("branchControllerName"));
                        controls.add(control);
                    }

                    // Runs only after the whole reply has parsed, so the images and flags always
                    // reflect one complete reply.
                    setAuto();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                // A reply that comes after the fragment has left its activity has no context to show in.
                if (getContext() != null) {
                    Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //根据状态设置开关图片
    private void setAuto(){

        // Status "0" means off, giving the off image and flag 1. Any other value shows the on
        // image with flag 0. For example, "1" gives the on image and flag 0, so the next tap sends
        // "0".
        if ("0".equals(mainControllerStatus)){
            oneAuto.setImageResource(R.mipmap.auto_sync_off);
            one=1;
        }else {
            oneAuto.setImageResource(R.mipmap.auto_sync_on);
            one=0;
        }

        // Branch images follow controls in order: index 0 drives twoAuto, up to index 5 for
        // sevenAuto. Entries past index 5 are not shown.
        if ("0".equals(controls.get(0).getStatus())){
            twoAuto.setImageResource(R.mipmap.auto_sync_off);
            two=1;
        }else {
            twoAuto.setImageResource(R.mipmap.auto_sync_on);
            two=0;
        }

        if ("0".equals(controls.get(1).getStatus())){
            threeAuto.setImageResource(R.mipmap.auto_sync_off);
            three=1;
        }else {
            threeAuto.setImageResource(R.mipmap.auto_sync_on);
            three=0;
        }

        if ("0".equals(controls.get(2).getStatus())){
            fourAuto.setImageResource(R.mipmap.auto_sync_off);
            four=1;
        }else {
            fourAuto.setImageResource(R.mipmap.auto_sync_on);
            four=0;
        }

        if ("0".equals(controls.get(3).getStatus())){
            fiveAuto.setImageResource(R.mipmap.auto_sync_off);
            five=1;
        }else {
            fiveAuto.setImageResource(R.mipmap.auto_sync_on);
            five=0;
        }
        if ("0".equals(controls.get(4).getStatus())){
            sixAuto.setImageResource(R.mipmap.auto_sync_off);
            six=1;
        }else {
            sixAuto.setImageResource(R.mipmap.auto_sync_on);
            six=0;
        }
        if ("0".equals(controls.get(5).getStatus())){
            sevenAuto.setImageResource(R.mipmap.auto_sync_off);
            seven=1;
        }else {
            sevenAuto.setImageResource(R.mipmap.auto_sync_on);
            seven=0;
        }


    }

    //修改开关状态
    private void updateSwitch(String controlId,String controlStatus){

        // The status is sent as text; onClick passes only "0" or "1".
        Api.updateSwitch(getContext(), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                controlId, controlStatus, new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("成功修改开关的数据返回");
                        // The whole reply body is stored as the new token, whereas getBranchInfo
                        // reads a token key from a JSON object.
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                preferencesService.getLogin().get("userId"),
                                preferencesService.getLogin().get("userHeader"),
                                preferencesService.getLogin().get("userName"),
                                rspData);
                    }

                    // A failed switch only shows a toast. The image and flag stay flipped until
                    // setAuto runs after the next fetch.
                    @Override
                    public void failed(String msg) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
