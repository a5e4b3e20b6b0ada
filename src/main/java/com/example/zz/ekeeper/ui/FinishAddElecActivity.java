/*
 * Names a newly added electric box and binds it to the logged-in account. The box id arrives in
 * the intent; submitting a non-empty name calls Api.bindingElectric with the saved userId and
 * token. On success the returned string is saved as the new token, every activity held in
 * Utils.activities is finished, two refresh broadcasts go out and this screen closes.
 */
package com.example.zz.ekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.util.Utils;

public class FinishAddElecActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText electricName;
    private Button finishBtn;

    private PreferencesService preferencesService;
    //电箱ID
    private int boxId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_add_elec);
        preferencesService = new PreferencesService(this);
        //获取电箱ID
        boxId = getIntent().getIntExtra("electricId", 0);

        //标题栏返回
        titleBack = (ImageView) findViewById(R.id.finish_add_title_back);
        titleBack.setOnClickListener(this);
        //电箱设置名称
        electricName = (EditText) findViewById(R.id.default_electric_name);
        //完成添加
        finishBtn = (Button) findViewById(R.id.finish_add_submit);
        finishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_add_title_back:
                finish();
                break;
            case R.id.finish_add_submit:
                // Only an empty name is rejected; any non-empty text is sent as the box name.
                if (electricName.getText().toString().length() == 0) {
                    Toast.makeText(this, "请电箱设置名称！", Toast.LENGTH_SHORT).show();
                } else {
                    bindingElec();
                }
                break;
        }
    }

    //完成添加
    private void bindingElec() {
        // The box id is sent as text, e.g. 12 becomes "12".
        Api.bindingElectric(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token")
                , "" + boxId, electricName.getText().toString(), new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("绑定电箱成功返回的数据" + rspData);
                        //重新保存token
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId")
                                , preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), rspData);
                        //finish activities  即活动的集合
                        for (int i = 0; i < Utils.activities.size(); i++) {
                            // Each activity registered in the shared Utils.activities list is
                            // finished, closing those screens together with this one.
                            Activity activity = Utils.activities.get(i);
                            activity.finish();
                        }
                        //发送一个广播让修改后的电箱存储
                        Intent intent = new Intent();
                        // The action string must match what the receiving screen registers for, or
                        // its list is not reloaded.
                        intent.setAction("broadcast.refresh.box");
                        sendBroadcast(intent);
                        // "broadcast.refresh.box" reloads DeviceManageActivity's list,
                        // "com.main.refresh" the home screen's.
                        sendBroadcast(new Intent("com.main.refresh"));
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        // On failure the screen stays open with the name kept, so the user can
                        // retry.
                        System.out.println("绑定电箱失败返回的数据" + msg);
                        Toast.makeText(FinishAddElecActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
