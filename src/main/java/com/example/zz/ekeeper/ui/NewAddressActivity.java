/*
 * Form for creating or editing a delivery address, chosen by the "flag" extra when the screen
 * opens. In edit mode the fields are prefilled from the extras and the record id is kept in
 * addressId. Submitting checks that all four fields are filled, then calls insertAddress or
 * updateAddress. On success either one stores the token returned by the server in the login
 * preferences and broadcasts "com.address.refresh" so the address list reloads.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airsaid.pickerviewlibrary.CityPickerView;
import com.airsaid.pickerviewlibrary.listener.OnCitySelectListener;
import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private EditText contactName;
    private EditText contacNum;
    private TextView contactDistrict;
    private EditText contactDetails;
    private TextView submitAddress;
    private PreferencesService preferencesService;
    private RelativeLayout selectDistrictLayout;
    /**
     * Server id of the record being edited; it only matters when flag is 1 and is sent as a string
     * by updateAddress.
     */
    private int addressId;
    private int flag = 0; //0是新增  1是修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        preferencesService = new PreferencesService(this);
        initView();
        // Only an exact "update" switches to edit mode; a missing or different flag leaves an
        // empty form that inserts a new address.
        if ("update".equals(getIntent().getStringExtra("flag"))) {
            contactName.setText(getIntent().getStringExtra("contacts"));
            contacNum.setText(getIntent().getStringExtra("contactNum"));
            contactDistrict.setText(getIntent().getStringExtra("district"));
            contactDetails.setText(getIntent().getStringExtra("details"));
            // If the extra is missing, the id defaults to 0 and that value is what updateAddress
            // would send.
            addressId = getIntent().getIntExtra("addressId", 0);
            flag = 1;
        }
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.new_address_title_back);
        titleBack.setOnClickListener(this);
        contactName = (EditText) findViewById(R.id.contact_name);
        contacNum = (EditText) findViewById(R.id.contact_num);
        contactDistrict = (TextView) findViewById(R.id.contact_district);
        contactDetails = (EditText) findViewById(R.id.input_details_address);
        submitAddress = (TextView) findViewById(R.id.submit_address);
        submitAddress.setOnClickListener(this);
        selectDistrictLayout = (RelativeLayout) findViewById(R.id.address_details_layout);
        selectDistrictLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_details_layout:
                // The picker is built anew on every tap of the district row, so the options below
                // apply each time it opens.
                CityPickerView mCityPickerView = new CityPickerView(this);
                mCityPickerView.setCancelable(true);
                mCityPickerView.setTextSize(18);
                mCityPickerView.setTitle("选择地区");
                mCityPickerView.setCancelText("取消");
                mCityPickerView.setCancelTextColor(Color.GRAY);
                mCityPickerView.setCancelTextSize(14);
                mCityPickerView.setSubmitText("确定");
                mCityPickerView.setSubmitTextColor(Color.BLACK);
                mCityPickerView.setSubmitTextSize(14);
                mCityPickerView.setHeadBackgroundColor(Color.parseColor("#2B64D9"));
                mCityPickerView.setOnCitySelectListener(new OnCitySelectListener() {
                    @Override
                    public void onCitySelect(String cityName) {

                    }

                    @Override
                    public void onCitySelect(String prov, String city, String area) {
                        // The province, city and area are joined with single spaces, so picks "A",
                        // "B" and "C" give "A B C"; this string is what gets sent as the district.
                        contactDistrict.setText(prov + " " + city + " " + area);
                        System.out.println("省: " + prov + " 市: " + city + " 区: " + area);
                    }
                });
                mCityPickerView.show();
                break;
            case R.id.new_address_title_back:
                finish();
                break;
            case R.id.submit_address:
                // The checks run in form order and stop at the first empty field, so only one
                // toast appears per tap and no request is made until all four fields have text.
                if ("".equals(contactName.getText().toString()) || contactName.getText().toString() == null) {
                    Toast.makeText(this, "请填写联系人！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(contacNum.getText().toString()) || contacNum.getText().toString() == null) {
                    Toast.makeText(this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(contactDistrict.getText().toString()) || contactDistrict.getText().toString() == null) {
                    Toast.makeText(this, "请填写联系地区！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(contactDetails.getText().toString()) || contactDetails.getText().toString() == null) {
                    Toast.makeText(this, "请填写联系详情！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // flag is set to 1 only in onCreate's edit branch, so the same form either creates
                // or updates a record for the whole life of the screen.
                if (flag == 0) {
                    insertAddress();
                } else {
                    updateAddress();
                }
                break;
        }
    }

    private void insertAddress() {
        // The four fields are read again at send time, so any edits made after validation are what
        // the server receives.
        Api.addNewAddress(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                contactName.getText().toString(), contacNum.getText().toString(), contactDistrict.getText().toString(), contactDetails.getText().toString(),
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("新增地址成功" + rspData);
                        try {
                            JSONObject jsonObject = new JSONObject(rspData);
                            // The token in the response replaces the stored one so that later
                            // requests stay signed in.
                            preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"),
                                    preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These steps run after the try block, so even if the token cannot be read
                        // the user is told it worked, the list is refreshed and the form closes.
                        Toast.makeText(NewAddressActivity.this, "添加地址成功！", Toast.LENGTH_SHORT).show();
                        // ManageAddressActivity listens for this action and reloads its list;
                        // setPackage keeps the broadcast inside this app.
                        Intent intent = new Intent("com.address.refresh");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        // On failure the server message is shown and the form stays open with its
                        // input, so the user can try again.
                        Toast.makeText(NewAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateAddress() {
        Api.updateAddress(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                contactName.getText().toString(), contacNum.getText().toString(), contactDistrict.getText().toString(), contactDetails.getText().toString(),
                addressId + "", new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("修改地址成功" + rspData);
                        try {
                            JSONObject jsonObject = new JSONObject(rspData);
                            preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"),
                                    preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                            // Inside the try, the refresh broadcast, toast and close happen only
                            // if the response's token was read; otherwise the form stays open.
                            sendBroadcast(new Intent("com.address.refresh").setPackage(getPackageName()));
                            Toast.makeText(NewAddressActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        // A failed update is only logged, with no message to the user, and the
                        // form stays open.
                        System.out.println("修改地址失败" + msg);
                    }
                });
    }
}
