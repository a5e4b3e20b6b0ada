/*
 * Lets the user pick one of four fault types, enter a contact phone and details, and send a repair
 * request, or call the service number shown on screen. ButterKnife binds the views and routes
 * seven click ids to onViewClicked. The four option cases restyle the options and set faultType,
 * which submitFault later sends together with the phone, the details and the saved userId and
 * token. Submitting needs a non-empty phone field, and the screen closes only after the server
 * reports success.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class FaultSubmitActivity extends BaseActivity {

    @BindView(R.id.fault_submit_title_back)
    ImageView faultSubmitTitleBack;
    @BindView(R.id.cash_one)
    TextView cashOne;
    @BindView(R.id.cash_two)
    TextView cashTwo;
    @BindView(R.id.cash_four)
    TextView cashFour;
    @BindView(R.id.cash_five)
    TextView cashFive;
    @BindView(R.id.submit_fault)
    Button submitFault;
    @BindView(R.id.submit_fault_phone)
    EditText submitFaultPhone;
    @BindView(R.id.submit_fault_info)
    EditText submitFaultInfo;
    @BindView(R.id.server_phone)
    TextView serverPhone;

    private ImageView titleBack;
    private PreferencesService preferencesService;

    /**
     * Null until one of the four options is tapped; a submit before any choice passes null to
     * Api.submitFault.
     */
    private String faultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_submit);
        // Must follow setContentView, since binding looks the annotated ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        preferencesService = new PreferencesService(this);
    }

    /**
     * One handler for all seven ids; each case below matches one of them.
     */
    @OnClick({R.id.cash_one, R.id.cash_two, R.id.cash_four, R.id.cash_five, R.id.submit_fault, R.id
            .server_phone, R.id.fault_submit_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fault_submit_title_back:
                finish();
                break;
            // Each option case gives its own option the pressed drawable and blue text and resets
            // the other three to the normal drawable and black, so exactly one option looks
            // selected; faultType gets that option's fixed label.
            case R.id.cash_one:
                cashOne.setBackgroundResource(R.drawable.select_fault_pressed);
                cashOne.setTextColor(Color.parseColor("#2B64D9"));
                cashTwo.setBackgroundResource(R.drawable.select_fault_normal);
                cashTwo.setTextColor(Color.parseColor("#000000"));
                cashFour.setBackgroundResource(R.drawable.select_fault_normal);
                cashFour.setTextColor(Color.parseColor("#000000"));
                cashFive.setBackgroundResource(R.drawable.select_fault_normal);
                cashFive.setTextColor(Color.parseColor("#000000"));
                faultType = "客厅空调短路";
                break;
            case R.id.cash_two:
                cashOne.setBackgroundResource(R.drawable.select_fault_normal);
                cashOne.setTextColor(Color.parseColor("#000000"));
                cashTwo.setBackgroundResource(R.drawable.select_fault_pressed);
                cashTwo.setTextColor(Color.parseColor("#2B64D9"));
                cashFour.setBackgroundResource(R.drawable.select_fault_normal);
                cashFour.setTextColor(Color.parseColor("#000000"));
                cashFive.setBackgroundResource(R.drawable.select_fault_normal);
                cashFive.setTextColor(Color.parseColor("#000000"));
                faultType = "小房间线路不通";
                break;
            case R.id.cash_four:
                cashOne.setBackgroundResource(R.drawable.select_fault_normal);
                cashOne.setTextColor(Color.parseColor("#000000"));
                cashTwo.setBackgroundResource(R.drawable.select_fault_normal);
                cashTwo.setTextColor(Color.parseColor("#000000"));
                cashFour.setBackgroundResource(R.drawable.select_fault_pressed);
                cashFour.setTextColor(Color.parseColor("#2B64D9"));
                cashFive.setBackgroundResource(R.drawable.select_fault_normal);
                cashFive.setTextColor(Color.parseColor("#000000"));
                faultType = "厨房电压低";
                break;
            case R.id.cash_five:
                cashOne.setBackgroundResource(R.drawable.select_fault_normal);
                cashOne.setTextColor(Color.parseColor("#000000"));
                cashTwo.setBackgroundResource(R.drawable.select_fault_normal);
                cashTwo.setTextColor(Color.parseColor("#000000"));
                cashFour.setBackgroundResource(R.drawable.select_fault_normal);
                cashFour.setTextColor(Color.parseColor("#000000"));
                cashFive.setBackgroundResource(R.drawable.select_fault_pressed);
                cashFive.setTextColor(Color.parseColor("#2B64D9"));
                faultType = "客厅阳台线路故障";
                break;
            case R.id.submit_fault:
                // An empty phone field stops the submit with a prompt; the details field may be
                // left empty.
                if ("".equals(submitFaultPhone.getText().toString()) || submitFaultPhone.getText().toString
                        () == null) {
                    Toast.makeText(this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
                } else
                    submitFault();
                break;
            case R.id.server_phone:
                // ACTION_CALL dials the number directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission; the intent is handed to startCall.
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serverPhone.getText()
                        .toString()));
                startCall(phoneCallIntent);

                break;
        }
    }

    private void submitFault() {
        // Phone and details are read when the request is sent; faultType is whatever the last
        // option tap set.
        Api.submitFault(this, preferencesService.getLogin().get("userId"),
                preferencesService.getLogin().get("token"), submitFaultPhone.getText().toString(),
                faultType, submitFaultInfo.getText().toString(), new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("提交报修成功" + rspData);
                        Toast.makeText(FaultSubmitActivity.this, "报修成功，等待回复！", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success. On failure it stays open with the
                        // input kept, and the message is shown.
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        System.out.println("提交报修失败" + msg);
                        Toast.makeText(FaultSubmitActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
