/*
 * Second step of code login. It takes the phone number passed by LoginActivity, has the server
 * text a code to it, and signs in with that code. The send button uses the same 60-second lock as
 * the reset screen: a background thread counts down and posts to a main-thread Handler, which
 * updates the label and finally unlocks the button, sharing the countdown field. A successful
 * check returns the user record, which is saved as the login before the main screen opens.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.MainActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFinishActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private EditText loginCode;
    private Button getPhoneCode,codeSubmitLogin;
    private PreferencesService preferencesService;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_finish);
        preferencesService=new PreferencesService(this);
        phoneNum=getIntent().getStringExtra("loginPhone");
        initView();
        // Runs after initView so the getPhoneCode button field is set. The first SMS code is
        // requested as soon as the screen opens.
        getPhoneCodeBtn();

    }


    private void initView(){
        titleBack=(ImageView)findViewById(R.id.login_finish_title_back);
        titleBack.setOnClickListener(this);

        getPhoneCode=(Button)findViewById(R.id.login_getverifycode);
        getPhoneCode.setOnClickListener(this);

        loginCode=(EditText)findViewById(R.id.login_code);
        codeSubmitLogin=(Button)findViewById(R.id.login_finish_submit);
        codeSubmitLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_finish_title_back:
                finish();
                break;
            case R.id.login_getverifycode:
                getPhoneCodeBtn();
                break;
            case R.id.login_finish_submit:
                // No empty check is made before this call. Whatever is in loginCode, even an empty
                // string, goes to the server.
                checkMobileVerify();
                break;
        }
    }


    /**
     * The timer thread decrements this once per second. The Handler shows it and resets it to 60
     * after the -8 message.
     */
    private int countdown = 60;

    public void getPhoneCodeBtn() {
        getPhoneCode.setClickable(false);
        getPhoneCode.setBackgroundColor(Color.parseColor("#CCCCCC"));
        getPhoneCode.setText("重新发送(" + countdown + ")");
        new Thread(new Runnable() {// 另开线程计时

            @Override
            public void run() {
                // Starting at 60, the label steps 60, 59 … 1 at one-second intervals. Once
                // countdown reaches 0 the loop exits and -8 re-enables the button.
                while (countdown > 0) {
                    handler.sendEmptyMessage(-9);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
        getPhoneCode();
    }

    /**
     * The Handler is built on the main thread, so handleMessage runs there and can update the
     * button the timer thread cannot touch.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    getPhoneCode.setText("重新发送(" + countdown
                            + ")");

                    break;
                case -8:
                    getPhoneCode.setText("获取验证码");
                    getPhoneCode.setClickable(true);
                    getPhoneCode.setBackgroundColor(Color.parseColor("#116091"));
                    countdown = 60;
                    break;
            }
        }


    };


    /**
     * Success here only logs. Failure shows the server message while the countdown keeps running.
     */
    private void getPhoneCode(){
        Api.getPhoneCode(this, phoneNum, new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                System.out.println("成功获取手机验证码登录" + rspData);

            }
            @Override public void failed(String msg) {
                System.out.println("失败获取手机验证码登录" + msg);
                Toast.makeText(LoginFinishActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void checkMobileVerify(){
        // Passes "true" as the fourth argument. On success it reads id, headImage, userName and
        // token from the reply, as the password login in LoginActivity does.
        Api.checkPhoneCode(this, phoneNum, loginCode.getText().toString(), "true", new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                // The response carries the session token, so it is not printed.
                System.out.println("成功登录短信验证码返回的数据");
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(rspData);
                    // The phone saved is the one passed in from LoginActivity. If any of the four
                    // JSON fields is missing, nothing is saved and the screen stays open.
                    preferencesService.saveLogin(phoneNum,jsonObject.getInt("id")+"",jsonObject.getString("headImage"),jsonObject.getString("userName"),jsonObject.getString("token"));
                    startActivity(new Intent(LoginFinishActivity.this,MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void failed(String msg) {
                System.out.println("失败登录短信验证码返回的数据"+msg);
                Toast.makeText(LoginFinishActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
