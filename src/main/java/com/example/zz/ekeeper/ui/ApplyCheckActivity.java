/*
 * Collects a delivery address, a contact name and a phone number, then submits an inspection
 * request through Api.applyCheck. On creation it binds views, registers a receiver for
 * com.check.refresh and asks the server for the user's default address. Either that reply or a
 * later broadcast fills the address text and addressId, and the broadcast also fills the name and
 * phone. Tapping the address row opens ManageAddressActivity with the extra flag "check". The
 * receiver stays registered from onCreate until onDestroy.
 */
package com.example.zz.ekeeper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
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

public class ApplyCheckActivity extends BaseActivity {

    @BindView(R.id.apply_check_title_back)
    ImageView applyCheckTitleBack;
    @BindView(R.id.check_record)
    TextView checkRecord;
    @BindView(R.id.apply_check_address)
    TextView applyCheckAddress;
    @BindView(R.id.apply_check_address_details_layout)
    RelativeLayout applyCheckAddressDetailsLayout;
    @BindView(R.id.apply_check_name)
    EditText applyCheckName;
    @BindView(R.id.apply_check_phone)
    EditText applyCheckPhone;
    @BindView(R.id.submit_apply_check)
    Button submitApplyCheck;
    @BindView(R.id.server_phone)
    TextView serverPhone;


    private PreferencesService preferencesService;
    /**
     * Created when the field is initialized, so onCreate registers the same instance that
     * onDestroy unregisters.
     */
    CheckAddressReceiver receiver = new CheckAddressReceiver();
    /**
     * The default address and the com.check.refresh broadcast set this. submitApply sends it as
     * decimal text, so with neither it goes out as "0".
     */
    private int addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_check);
        // Must follow setContentView so the bound views exist; every handler below reads these
        // fields.
        ButterKnife.bind(this);
        preferencesService = new PreferencesService(this);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.check.refresh");
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED stops broadcasts from other
        // apps reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        //获取收货地址
        getDefultAddress();
    }

    /**
     * Receives clicks from the five views the binding class wires up and dispatches on the view
     * id.
     */
    @OnClick({R.id.apply_check_title_back, R.id.check_record, R.id.apply_check_address_details_layout, R.id.submit_apply_check,R.id.server_phone})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.server_phone:
                // ACTION_CALL targets the number shown in the server phone text, which is handed
                // to startCall.
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ serverPhone.getText().toString()));
                startCall(intent1);
                break;
            case R.id.apply_check_title_back:
                finish();
                break;
            case R.id.check_record:
                intent = new Intent(this, CheckRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_check_address_details_layout:
                intent = new Intent(this, ManageAddressActivity.class);
                intent.putExtra("flag","check");
                startActivity(intent);
                break;
            case R.id.submit_apply_check:
                // Fields are checked in order: address, name, then phone. The first failure shows
                // a toast, and break leaves the switch without submitting. The address counts as
                // missing when it is empty or still shows the prompt that getDefultAddress sets
                // for an empty reply.
                if ("".equals(applyCheckAddress.getText().toString()) || "请选择收货地址".equals(applyCheckAddress.getText().toString())) {
                    Toast.makeText(this, "请填写收货地址！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(applyCheckName.getText().toString()) || applyCheckName.getText().toString() == null) {
                    Toast.makeText(this, "请填写联系人！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(applyCheckPhone.getText().toString()) || applyCheckPhone.getText().toString() == null) {
                    Toast.makeText(this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reached only when all three checks pass.
                submitApply();
                break;
            default:
                break;
        }
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the destroyed activity would stay
        // referenced by the receiver.
        unregisterReceiver(receiver);
    }


    /**
     * 提交申请检查
     */
    private void submitApply() {
        // Sends the stored userId and token, the typed name and phone, and addressId as decimal
        // text (for example, 42 becomes "42"). Success shows a toast and closes the screen;
        // failure only prints the message.
        Api.applyCheck(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), applyCheckName.getText().toString(), applyCheckPhone.getText().toString(), addressId+"", new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.print("提交申请检查成功" + rspData);
                Toast.makeText(ApplyCheckActivity.this, "申请成功,请等待检修！", Toast.LENGTH_SHORT).show();
                ApplyCheckActivity.this.finish();
            }

            @Override
            public void failed(String msg) {
                System.out.print("提交申请电箱失败" + msg);
            }
        });
    }

    /**
     * 获取默认收获地址
     */
    private void getDefultAddress() {
        // An empty reply means there is no default address: the prompt text is shown and addressId
        // keeps its value.
        Api.getDefultAddress(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.print("获取默认地址成功" + rspData);
                if ("".equals(rspData)) {
                    applyCheckAddress.setText("请选择收货地址");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(rspData);
                        // Each reply carries a fresh token. The login is saved again with the
                        // other stored values unchanged and only the token replaced, so later
                        // calls use the new token.
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"),
                                preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                        // District and detailed address are joined with no separator. If a key is
                        // missing, JSONException skips the remaining steps, so the token may
                        // already be saved while the text and addressId stay unset.
                        applyCheckAddress.setText(jsonObject.getString("district") + jsonObject.getString("detailedAddress"));
                        addressId = jsonObject.getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(String msg) {
                System.out.print("获取默认地址失败" + msg);
            }
        });
    }


    //广播
    public class CheckAddressReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.check.refresh")) {
                // A missing addressId extra gives 0. The name and phone fields are overwritten
                // too, replacing anything the user typed.
                addressId = intent.getIntExtra("addressId",0);
                // If either extra is absent, string concatenation renders it as the text "null".
                applyCheckAddress.setText(intent.getStringExtra("district") + intent.getStringExtra("details"));
                applyCheckName.setText(intent.getStringExtra("name"));
                applyCheckPhone.setText(intent.getStringExtra("phone"));
            }
        }
    }
}
