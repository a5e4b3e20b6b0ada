/*
 * Shows the user's electric boxes in a side-swipe list and keeps that list in step with the
 * server. onCreate wires the title buttons, registers a receiver for the "broadcast.refresh.box"
 * action and calls getElectric. getElectric fetches the boxes with the saved userId and token,
 * saves the token from the reply and installs a fresh CustomAdapter over the parsed list. Each
 * row's delete and set-default buttons call deleteElectric or setDefault, whose success paths call
 * getElectric again, so every change ends in a full reload. The boxes field is shared by the
 * adapter and the click listeners and is replaced only after a reply parses completely.
 */
package com.example.zz.ekeeper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Box;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView addDevice;
    private ImageView titleBack;
    private PreferencesService preferencesService;
    private SideslipListView sideslipListView;
    private static final String TAG = "DeviceManageActivity";
    /**
     * Null until the first successful getElectric; the adapter is only created after it is set, so
     * getCount never runs on a null list.
     */
    private List<Box> boxes;
    /**
     * Holds the last Box built by the parse loop in getElectric.
     */
    private Box box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_manage);
        preferencesService = new PreferencesService(this);
        titleBack = (ImageView) findViewById(R.id.manage_title_back);
        titleBack.setOnClickListener(this);
        addDevice = (TextView) findViewById(R.id.add_device);
        addDevice.setOnClickListener(this);
        sideslipListView = (SideslipListView) findViewById(R.id.sidesliplistview);

        //动态注册广播
        IntentFilter intentFilter = new IntentFilter("broadcast.refresh.box");
        // Any broadcast with this action reloads the list through getElectric; the matching
        // unregisterReceiver is in onDestroy, so both calls happen once per activity instance.
        registerReceiver(broadcastReceiver, intentFilter);

        // First load; the list stays empty until the reply arrives, since no adapter is set before
        // then.
        getElectric();

        sideslipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is acted on only when the list reports that item clicks are allowed;
                // otherwise it is ignored.
                if (sideslipListView.isAllowItemClick()) {
                    Log.i(TAG, boxes.get(position).getName() + "被点击了");
                    Toast.makeText(DeviceManageActivity.this, boxes.get(position).getName() + "被点击了",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        sideslipListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (sideslipListView.isAllowItemClick()) {
                    Log.i(TAG, boxes.get(position).getName() + "被长按了");
                    Toast.makeText(DeviceManageActivity.this, boxes.get(position).getName() + "被长按了",
                            Toast.LENGTH_SHORT).show();
                    // Returning true consumes the long press so the ordinary item click does not
                    // fire as well; false lets it through.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_title_back:
                finish();
                break;
            case R.id.add_device:
                startActivity(new Intent(this, AddDeviceActivity.class));
                break;
        }
    }

    /**
     * 关闭活动时，解绑广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive this
        // activity and keep a reference to it.
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getElectric();
        }
    };

    /**
     * Each call sends the userId and token read from the saved login; a reply is parsed only on
     * success, and a failure shows the message and leaves the current list in place.
     */
    private void getElectric() {
        Api.getAllElectric(this, preferencesService.getLogin().get("userId"),
                preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {

                        System.out.println("返回的电箱列表");
                        // The adapter reads the boxes field directly, so the new list is assigned
                        // only together with a new adapter, once the reply has parsed.
                        List<Box> loaded = new ArrayList<>();
                        try {
                            // The token is re-saved before entities is read, so a reply with a
                            // valid token but a bad entities field still updates the stored token.
                            JSONObject jsonObject = new JSONObject(rspData);
//                            更新用户信息中的token字段
                            preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                    preferencesService.getLogin().get("userId"),
                                    preferencesService.getLogin().get("userHeader"),
                                    preferencesService.getLogin().get("userName"),
                                    jsonObject.getString("token"));
                            // entities is read as text and parsed again; getString on an array
                            // value returns its JSON text, so both an embedded array and an array
                            // sent as a string parse here.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("entities"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject electricObj = jsonArray.getJSONObject(i);
                                // Every field is read with getString, so a missing key throws
                                // JSONException and drops the whole reply; three entities, for
                                // example, yield three Box rows in server order.
                                box = new Box(electricObj.getString("id"),
                                        electricObj.getString("electricCode"),
                                        electricObj.getString("electricName"),
                                        electricObj.getString("isFirst"),
                                        electricObj.getString("status"));
                                loaded.add(box);
                            }
                            // List and adapter are swapped together, so the adapter never reads a
                            // half-built list.
                            boxes = loaded;
                            CustomAdapter customAdapter = new CustomAdapter();
                            // A new adapter replaces the old one on every load instead of the old
                            // one being notified.
                            sideslipListView.setAdapter(customAdapter);

                        } catch (JSONException e) {
                            // On a parse error boxes and the adapter keep what the previous load
                            // set.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        // A failed load leaves the previous list shown; on the very first load the
                        // list stays empty.
                        Toast.makeText(DeviceManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads boxes on every call, so it must only be installed once boxes is non-null.
     */
    private class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return boxes.size();
        }

        @Override
        public Object getItem(int position) {
            return boxes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions; the server id used for delete and set-default comes from
            // Box.getId.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = View.inflate(DeviceManageActivity.this, R.layout.item_electric_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.electric_name);
                viewHolder.txtv_delete = (TextView) convertView.findViewById(R.id.txtv_delete);
                viewHolder.txtv_default = (TextView) convertView.findViewById(R.id.txtv_default);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text and both listeners are set on every bind, recycled or not, so a reused row
            // never acts on the box it showed before.
            viewHolder.textView.setText(boxes.get(position).getName());
            final int pos = position;
            viewHolder.txtv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(DeviceManageActivity.this, boxes.get(pos).getName() + "被删除了", Toast.LENGTH_SHORT).show();
                    // The request uses the server id; the row goes away only when getElectric
                    // reloads after success.
                    deleteElectric(boxes.get(pos).getId());
                }
            });
            viewHolder.txtv_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(DeviceManageActivity.this, boxes.get(pos).getName() + "被设置默认了",
                            Toast.LENGTH_SHORT).show();
                    setDefault(boxes.get(pos).getId());
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView textView;
            public TextView txtv_delete;
            public TextView txtv_default;
        }
    }


    /**
     * Asks the server to make the given box the default; on success the login is re-saved with the
     * other fields unchanged and the reply text as its last value, then the list is reloaded.
     */
    private void setDefault(String id) {
        Api.defaultElectric(this, preferencesService.getLogin().get("userId"),
                preferencesService.getLogin().get("token"), id, new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("成功设为默认返回的数据");
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                preferencesService.getLogin().get("userId"),
                                preferencesService.getLogin().get("userHeader"),
                                preferencesService.getLogin().get("userName"),
                                rspData);
                        // The rows show only names, so the reload is what brings the list back in
                        // line with the server after the change.
                        getElectric();
                    }

                    @Override
                    public void failed(String msg) {
                        System.out.println("失败设为默认返回的数据" + msg);
                        Toast.makeText(DeviceManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks the server to delete the given box; success re-saves the login the same way setDefault
     * does and reloads, failure only reports the message.
     */
    private void deleteElectric(String id) {
        Api.deleteElectric(this, preferencesService.getLogin().get("userId"),
                preferencesService.getLogin().get("token"), id, new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("成功删除返回的数据");
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                preferencesService.getLogin().get("userId"),
                                preferencesService.getLogin().get("userHeader"),
                                preferencesService.getLogin().get("userName"),
                                rspData);
                        // The reload replaces the adapter, so the deleted row disappears once the
                        // new list has parsed.
                        getElectric();
                    }

                    @Override
                    public void failed(String msg) {
                        System.out.println("失败除返回的数据" + msg);
                        Toast.makeText(DeviceManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
