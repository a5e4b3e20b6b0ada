/*
 * Signs a user in either with phone and password, or with phone and an image code followed by an
 * SMS code. The flag field picks the mode: it decides which input layout is visible, which fields
 * are checked on submit, and which branch submitLogin takes. Password mode finishes here by saving
 * the returned user record and opening the main screen. Code mode checks the image code against
 * the sessionId from the last captcha fetch, then hands the phone number to LoginFinishActivity,
 * which completes the login.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.MainActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView picCode;
    private EditText loginPhone,loginPwd,loginPicCode;
    private Button submitLogin;
    private TextView changeLogin,register, forgetPad;
    private PreferencesService preferencesService;


    /**
     * Only the change_login branch of onClick flips this value. The submit check and submitLogin
     * both read it, so they always agree on the mode.
     */
    private int flag=0;//0为密码登录，1为验证码登录

    private LinearLayout codeLayout,padLayout;
    /**
     * Set from each captcha reply and sent back with the typed image code. It stays null until the
     * first captcha reply arrives, and each newer fetch replaces it along with the image.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        preferencesService=new PreferencesService(this);
        changeLogin=(TextView)findViewById(R.id.change_login);
        changeLogin.setOnClickListener(this);
        picCode=(ImageView)findViewById(R.id.login_pic_code_image);
        picCode.setOnClickListener(this);
        codeLayout=(LinearLayout)findViewById(R.id.phone_code_login_layout);
        padLayout=(LinearLayout)findViewById(R.id.password_login_layout);
        register=(TextView)findViewById(R.id.tv_register);
        register.setOnClickListener(this);
        forgetPad=(TextView)findViewById(R.id.forget_pwd);
        forgetPad.setOnClickListener(this);
        loginPhone=(EditText)findViewById(R.id.login_phone);
        loginPwd=(EditText)findViewById(R.id.login_password);
        loginPicCode=(EditText)findViewById(R.id.login_pic_code);
        submitLogin=(Button)findViewById(R.id.login_submit);
        submitLogin.setOnClickListener(this);
        // The stored number is used only if it is not null, not the literal text "null" and not
        // empty. Otherwise the field stays blank and shows a hint.
        if (preferencesService.getPhoneNum().get("tel")!=null&&!"null".equals(preferencesService.getPhoneNum().get("tel"))&&!"".equals(preferencesService.getPhoneNum().get("tel"))){
            loginPhone.setText(preferencesService.getPhoneNum().get("tel"));
        }else
            loginPhone.setHint("手机号");
    }

    private void getPicCode(){
        Api.getKaptchaCode(this, new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                System.out.println("请求成功返回的数据"+rspData);
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(rspData);
                    sessionId=jsonObject.getString("sessionId");
                    // The kaptchaCode string is turned into a bitmap by Utils.base64StrtoBitmap
                    // and shown. A reply without sessionId throws before either the id or the
                    // image changes.
                    picCode.setImageBitmap(Utils.base64StrtoBitmap(jsonObject.getString("kaptchaCode")));
                    System.out.println("返回的数据"+jsonObject.getString("kaptchaCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
            @Override public void failed(String msg) {
                System.out.println("请求失败返回的数据"+msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_login:
                if (flag==0){
                    // A fresh captcha is fetched each time code mode is entered. Tapping the image
                    // calls getPicCode again for a new one.
                    getPicCode();
                    submitLogin.setText("下一步");
                    changeLogin.setText("密码登录");
                    codeLayout.setVisibility(View.VISIBLE);
                    padLayout.setVisibility(View.GONE);
                    flag=1;
                }else {
                    submitLogin.setText("登录");
                    changeLogin.setText("验证码登录");
                    codeLayout.setVisibility(View.GONE);
                    padLayout.setVisibility(View.VISIBLE);
                    flag=0;
                }

                break;
            case R.id.login_pic_code_image:
                getPicCode();
                break;
            case R.id.login_submit:
               // Password mode needs phone and password; code mode needs phone and image code. The
               // first empty field gets a toast and nothing is sent.
               if (flag==0){//密码登录
                   if (loginPhone.getText().toString().length()==0)
                       Toast.makeText(LoginActivity.this,"登录名不能为空！",Toast.LENGTH_SHORT).show();
                   else if (loginPwd.getText().toString().length()==0)
                       Toast.makeText(LoginActivity.this,"请输入密码！",Toast.LENGTH_SHORT).show();
                   else
                       submitLogin();
               }else {//验证码登录
                   if (loginPhone.getText().toString().length()==0)
                       Toast.makeText(LoginActivity.this,"登录名不能为空！",Toast.LENGTH_SHORT).show();
                   else if (loginPicCode.getText().toString().length()==0)
                       Toast.makeText(LoginActivity.this,"请输入图形验证码！",Toast.LENGTH_SHORT).show();
                   else
                       submitLogin();
               }
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(LoginActivity.this,ForgetPadActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
        }
    }

    private void submitLogin(){
        if (flag==0){
            Api.loginUser(this, loginPhone.getText().toString(), loginPwd.getText().toString(), new DataService.NetCallBack() {
                @Override public void success(String rspData) {
                    // The response carries the session token, so it is not printed.
                    System.out.println("成功登录返回的数据");
                    JSONObject jsonObject;
                    try {
                        jsonObject=new JSONObject(rspData);
                        // The numeric id is stored as a string. The phone stored is the typed one,
                        // not a value from the reply.
                        preferencesService.saveLogin(loginPhone.getText().toString(),jsonObject.getInt("id")+"",jsonObject.getString("headImage"),jsonObject.getString("userName"),jsonObject.getString("token"));
                        Toast.makeText(LoginActivity.this,"登录成功！",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        // Finishing removes the login screen from the back stack, so back from the
                        // main screen does not return here.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void failed(String msg) {
                    Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            // Code mode makes no login call here. The login itself happens later, in
            // LoginFinishActivity, after the SMS code.
            checkPicCode();
        }
    }


    public void checkPicCode(){

        Api.checkChaCode(this, loginPicCode.getText().toString(), sessionId, new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                    System.out.println("成功校验图形验证码后返回的数据" + rspData);
                    Intent intent = new Intent(LoginActivity.this,LoginFinishActivity.class);
                    intent.putExtra("loginPhone", loginPhone.getText().toString());
                    // LoginActivity is not finished here, so backing out of the SMS step returns
                    // to this screen with code mode still shown.
                    startActivity(intent);
            }

            @Override public void failed(String msg) {
                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();

            }
        });
    }
}
