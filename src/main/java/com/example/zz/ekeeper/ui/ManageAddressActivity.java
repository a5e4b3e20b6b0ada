/*
 * Lists the signed-in user's saved addresses from the server and, depending on the "flag" extra,
 * either returns a tapped address to a waiting screen or opens it for editing. getAllAddress
 * fetches the list with the stored userId and token and writes the token from each response back
 * into the login preferences. It then rebuilds the addresses field and switches between the list
 * and the empty-state text. AddressReceiver calls getAllAddress again whenever
 * "com.address.refresh" arrives, which NewAddressActivity sends after a successful save, so the
 * list stays current without restarting this screen.
 */
package com.example.zz.ekeeper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.AddressListAdapter;
import com.example.zz.ekeeper.bean.Address;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageAddressActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private Button newAddress;
    private ListView addressList;
    private List<Address> addresses;
    private PreferencesService preferencesService;
    private Address address;
    private TextView noDataInfo;
    /**
     * Read once in onCreate: "box" and "check" make a tap send the address back by broadcast; any
     * other value, including null, makes a tap open it for editing.
     */
    private String flag;
    /**
     * Created with the activity so that the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    AddressReceiver receiver = new AddressReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        preferencesService = new PreferencesService(this);
        flag = getIntent().getStringExtra("flag");
        titleBack = (ImageView) findViewById(R.id.manage_address_title_back);
        titleBack.setOnClickListener(this);
        newAddress = (Button) findViewById(R.id.new_address);
        newAddress.setOnClickListener(this);
        noDataInfo = (TextView) findViewById(R.id.no_data_info);
        addressList = (ListView) findViewById(R.id.address_list);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both picker modes send the same five extras and differ only in the action name,
                // so the screen listening for that action decides what to do with the address.
                if ("box".equals(flag)) {
                    Intent intent = new Intent("com.box.refresh");
                    // Limiting the broadcast to this app's package keeps other apps from receiving
                    // the selected contact details.
                    intent.setPackage(getPackageName());
                    intent.putExtra("details", addresses.get(position).getDetails());
                    intent.putExtra("district", addresses.get(position).getDistrict());
                    intent.putExtra("addressId", addresses.get(position).getId());
                    intent.putExtra("name", addresses.get(position).getName());
                    intent.putExtra("phone", addresses.get(position).getPhone());
                    sendBroadcast(intent);
                    // Closing right after the broadcast returns the user to the screen that asked
                    // for an address.
                    finish();
                } else if ("check".equals(flag)) {
                    Intent intent = new Intent("com.check.refresh");
                    intent.setPackage(getPackageName());
                    intent.putExtra("details", addresses.get(position).getDetails());
                    intent.putExtra("district", addresses.get(position).getDistrict());
                    intent.putExtra("addressId", addresses.get(position).getId());
                    intent.putExtra("name", addresses.get(position).getName());
                    intent.putExtra("phone", addresses.get(position).getPhone());
                    sendBroadcast(intent);
                    finish();
                } else {
                    // Edit mode: the current values are passed so NewAddressActivity can prefill
                    // its fields, and addressId tells it which record to update.
                    Intent intent = new Intent(ManageAddressActivity.this, NewAddressActivity.class);
                    intent.putExtra("contacts", addresses.get(position).getName());
                    intent.putExtra("contactNum", addresses.get(position).getPhone());
                    intent.putExtra("district", addresses.get(position).getDistrict());
                    intent.putExtra("details", addresses.get(position).getDetails());
                    intent.putExtra("addressId", addresses.get(position).getId());
                    // "update" is the value NewAddressActivity checks to load these extras and
                    // switch from insert to update.
                    intent.putExtra("flag", "update");
                    startActivity(intent);
                }
            }
        });
        // Lets the list reload whenever an address is added or changed while this screen exists;
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.address.refresh");
        registerReceiver(receiver, intentFilter);
        getAllAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_address_title_back:
                finish();
                break;
            case R.id.new_address:
                Intent intent = new Intent(this, NewAddressActivity.class);
                // "new" leaves NewAddressActivity in insert mode, since it only prefills fields
                // when the flag is "update".
                intent.putExtra("flag", "new");
                startActivity(intent);
                break;
        }
    }

    /**
     * Called from onCreate and from every refresh broadcast; each successful response replaces the
     * whole list rather than adding to it.
     */
    public void getAllAddress() {
        Api.getAllAddress(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功获取用户所有地址" + rspData);
                // A fresh list is made before parsing, so item clicks, which read this field by
                // position, always index the same list that was last given to the adapter.
                addresses = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // The response carries a new token, which is stored with the unchanged phone,
                    // id, header and name so the next request uses it.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                            preferencesService.getLogin().get("userId"),
                            preferencesService.getLogin().get("userHeader"),
                            preferencesService.getLogin().get("userName"),
                            jsonObject.getString("token"));
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("entities"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // If any entry lacks one of these keys, the JSONException stops the loop
                        // and the entries parsed so far are still shown.
                        address = new Address(jsonObject1.getInt("id"), jsonObject1.getString("linkman"), jsonObject1.getString("cellPhone"),
                                jsonObject1.getString("district"), jsonObject1.getString("detailedAddress"), jsonObject1.getString("isdefault"));
                        addresses.add(address);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty result, or a response that failed to parse before any entry was read,
                // hides the list and shows the no-data text instead.
                if (addresses.size() == 0) {
                    noDataInfo.setVisibility(View.VISIBLE);
                    addressList.setVisibility(View.GONE);
                } else {
                    noDataInfo.setVisibility(View.GONE);
                    addressList.setVisibility(View.VISIBLE);
                    addressList.setAdapter(new AddressListAdapter(ManageAddressActivity.this, addresses));
                }
            }

            @Override
            public void failed(String msg) {
                // A failed request only logs; the views keep whatever they showed before.
                System.out.println("失败获取用户所有地址" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        unregisterReceiver(receiver);
    }

    public class AddressReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action triggers a reload, even though the filter registered in
            // onCreate already limits delivery to that action.
            if (intent.getAction().equals("com.address.refresh")) {
                getAllAddress();
            }
        }
    }
}
