/*
 * Collects a delivery address, a contact name and a phone number for a box application and submits
 * them. On create it registers a receiver for com.box.refresh, which lets the address picker fill
 * the form. It then loads the default address from the server, keeping the address id and the
 * refreshed token. The address picker is ManageAddressActivity, opened with flag "box". Submitting
 * checks the three inputs in order and sends them with the stored user id and token. The receiver
 * stays registered until onDestroy.
 */
package com.example.zz.ekeeper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyBoxActivity extends BaseActivity {

    @BindView(R.id.apply_title_back)
    ImageView applyTitleBack;
    @BindView(R.id.apply_box_address)
    TextView applyBoxAddress;
    @BindView(R.id.address_details_layout)
    RelativeLayout addressDetailsLayout;
    @BindView(R.id.apply_name)
    EditText applyName;
    @BindView(R.id.apply_num)
    EditText applyNum;
    @BindView(R.id.submit_apply)
    Button submitApply;
    @BindView(R.id.server_phone)
    TextView serverPhone;
    /**
     * Created with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    AddressReceiver receiver=new AddressReceiver();
    private PreferencesService preferencesService;
    /**
     * Stays 0 until the default address or a com.box.refresh broadcast supplies an id; it is sent
     * as text.
     */
    private int addressId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_box);
        ButterKnife.bind(this);
        preferencesService=new PreferencesService(this);
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.box.refresh");
        // Both the receiver and the default-address reply set the address text and addressId, so
        // whichever runs later wins.
        registerReceiver(receiver,filter);
        getDefultAddress();
    }
    @OnClick({R.id.apply_title_back, R.id.address_details_layout, R.id.submit_apply, R.id.server_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_title_back:
                finish();
                break;
            case R.id.address_details_layout:
                Intent intent=new Intent(this,ManageAddressActivity.class);
                intent.putExtra("flag","box");
                startActivity(intent);
                break;
            case R.id.submit_apply:
                // Checks run in order and stop at the first gap: the address must be neither empty
                // nor the placeholder shown when no default exists, then the name is checked, then
                // the phone. Only the first failing field is reported.
                if("".equals(applyBoxAddress.getText().toString())||"请选择收货地址".equals(applyBoxAddress.getText().toString())){
                    Toast.makeText(ApplyBoxActivity.this,"请填写收货地址！",Toast.LENGTH_SHORT).show();
                }else if("".equals(applyName.getText().toString())||applyName.getText().toString()==null){
                    Toast.makeText(ApplyBoxActivity.this,"请填写联系人！",Toast.LENGTH_SHORT).show();

                }else  if("".equals(applyNum.getText().toString())||applyNum.getText().toString()==null){
                    Toast.makeText(ApplyBoxActivity.this,"请填写联系电话！",Toast.LENGTH_SHORT).show();

                }else{
                    submitApply();
                }

                break;
            case R.id.server_phone:
                // ACTION_CALL dials the number shown in serverPhone directly and needs the
                // CALL_PHONE permission.
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serverPhone.getText().toString()));
                startCall(intent1);
                break;
            default:
                break;
        }
    }
    private void submitApply(){
        // The login map is read from preferences twice; the token used is whatever
        // getDefultAddress last saved. On failure the message is only printed, so the user sees
        // nothing and the screen stays open.
        Api.applyBox(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                applyName.getText().toString(),applyNum.getText().toString(),addressId+"", new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        Toast.makeText(ApplyBoxActivity.this,"申请成功,等待发货！",Toast.LENGTH_SHORT).show();
                        System.out.print( "提交申请电箱成功" + rspData);
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        System.out.print( "提交申请电箱失败" + msg);
                    }
                });
    }
    private void getDefultAddress(){
        Api.getDefultAddress(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.print( "获取默认地址成功" + rspData);
                        // An empty data string means there is no default address, so the
                        // placeholder is shown and addressId stays 0.
                        if("".equals(rspData)){
                            applyBoxAddress.setText("请选择收货地址");
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(rspData);
                                // Rewrites the whole login record, keeping four values and
                                // replacing only the token from the reply. This runs before the
                                // address fields are read, so a reply lacking district,
                                // detailedAddress or id still saves the token. A missing token
                                // sends everything into the catch.
                                preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                        preferencesService.getLogin().get("userId"),
                                        preferencesService.getLogin().get("userHeader"),
                                        preferencesService.getLogin().get("userName"),
                                        jsonObject.getString("token"));
                                applyBoxAddress.setText(jsonObject.getString("district")+jsonObject.getString("detailedAddress"));
                                addressId=jsonObject.getInt("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        System.out.print( "获取默认地址失败" + msg);

                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without this call the receiver would outlive
        // the activity.
        unregisterReceiver(receiver);
    }

    public class AddressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.box.refresh")){
                // Falls back to 0 when the broadcast carries no addressId. The name and phone
                // fields are overwritten too, replacing anything the user typed.
                addressId=intent.getIntExtra("addressId",0);
                // A missing district or details extra is concatenated as the text "null".
                applyBoxAddress.setText(intent.getStringExtra("district")+intent.getStringExtra("details"));
                applyName.setText(intent.getStringExtra("name"));
                applyNum.setText(intent.getStringExtra("phone"));
            }

        }
    }
}
