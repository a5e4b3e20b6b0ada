/*
 * Looks up a device code on the server using the stored user id and token, then opens the device
 * detail screen for it. The code is prefilled from the opening intent's "result" extra and can be
 * edited. A successful lookup also returns a token, which replaces the stored one while the other
 * login fields are written back unchanged.
 */
package com.example.zz.ekeeper.ui;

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

import org.json.JSONException;
import org.json.JSONObject;

public class InputElectricCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText electricCode;
    private Button submitAdd;
    private PreferencesService preferencesService;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_electric_code);
        Utils.activities.add(this);
        preferencesService=new PreferencesService(this);
        Bundle bundle=getIntent().getExtras();
        // initView has to run first, because electricCode stays null until it is looked up there.
        initView();
        String result = bundle.getString("result");
        electricCode.setText(result);
    }

    private void initView(){
        titleBack=(ImageView)findViewById(R.id.add_code_title_back);
        titleBack.setOnClickListener(this);

        electricCode=(EditText)findViewById(R.id.input_electric_code);

        submitAdd=(Button)findViewById(R.id.electric_add_submit);
        submitAdd.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_code_title_back:
                finish();
                break;
            case R.id.electric_add_submit:
                // A blank code stops here with a toast. Any other text goes to the server as
                // typed.
                if (electricCode.getText().toString().length()==0)
                    Toast.makeText(InputElectricCodeActivity.this,"请输入设备码！",Toast.LENGTH_SHORT).show();
                else
                    getElectInfo();
                break;
        }
    }


    private void getElectInfo(){
        Api.getElectricDetails(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), electricCode.getText().toString(),new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                // The response carries the session token, so it is not printed.
                System.out.println("成功获取电箱返回的数据");
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(rspData);
                    // The four other stored fields are saved back as they were, so only the token
                    // changes. The token is written before id is read, so a reply without an id
                    // still updates the token but opens nothing.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"),jsonObject.getString("token"));
                    Intent intent=new Intent(InputElectricCodeActivity.this,ElectricInfoActivity.class);
                    // The code is read from the field again when the reply arrives, so an edit
                    // made while the request was pending is what the detail screen receives.
                    intent.putExtra("code",electricCode.getText().toString());
                    intent.putExtra("id",jsonObject.getInt("id"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(String msg) {
                System.out.println("失败获取电箱返回的数据"+msg);
                Toast.makeText(InputElectricCodeActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
