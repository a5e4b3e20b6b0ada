/*
 * Lets a user change their password. The submit handler checks the three fields in order and stops
 * at the first problem with a toast. Only when every check passes does it call updatePwd, which
 * sends the user id, old and new passwords and the stored token. On success it shows a toast and
 * closes the screen; on failure it prints the message and stays open.
 */
package com.example.zz.ekeeper.ui;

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

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
    private ImageView titleBack;
    private EditText oldPwd,newPwd,confirmNewPwd;
    private Button submitUpdatePwd;
    private PreferencesService preferencesService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        preferencesService=new PreferencesService(this);
        initView();
    }

    private void initView(){
        titleBack=(ImageView) findViewById(R.id.update_pad_title_back);
        titleBack.setOnClickListener(this);
        oldPwd=(EditText)findViewById(R.id.old_pwd);
        newPwd=(EditText)findViewById(R.id.new_pwd);
        confirmNewPwd=(EditText)findViewById(R.id.again_new_pwd);
        submitUpdatePwd=(Button)findViewById(R.id.submit_update_pwd);
        submitUpdatePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_pad_title_back:
                finish();
                break;
            case R.id.submit_update_pwd:
                // The checks test only for empty fields and equal new entries, with no trimming,
                // so a password of spaces passes.
                if(oldPwd.getText().toString().length()==0){
                    Toast.makeText(this, "请输入原密码！", Toast.LENGTH_SHORT).show();
                }else if(newPwd.getText().toString().length()==0||confirmNewPwd.getText().toString().length()==0){
                    Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                }else if(!newPwd.getText().toString().equals(confirmNewPwd.getText().toString())){
                    Toast.makeText(this, "新密码两次输入不一致！", Toast.LENGTH_SHORT).show();
                }else {
                    updatePwd();
                }

                break;
        }
    }

    //修改密码
    private void updatePwd() {
        // The password fields are read again when the request is built, after validation in
        // onClick.
        Api.updatePwd(this, preferencesService.getLogin().get("userId"),
                oldPwd.getText().toString(), newPwd.getText().toString(), preferencesService.getLogin().get("token")
                , new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        // The response body is not parsed, and no token is saved from it.
                        System.out.println("修改密码成功返回的数据"+rspData);
                        Toast.makeText(UpdatePwdActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        // A failure only prints the message; no toast is shown, and the screen
                        // stays open with its fields intact.
                        System.out.println("修改密码失败返回的数据"+msg);
                    }
                });
    }

}
