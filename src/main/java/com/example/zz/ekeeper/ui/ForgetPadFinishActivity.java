/*
 * Completes a password reset. It takes the phone number and new password from the previous screen,
 * asks the server to text a code to that phone, checks the typed code, and sends the new password
 * only if that check passes. A background thread runs a 60-second countdown and posts messages to
 * a main-thread Handler, which updates the send button's label and unlocks the button at the end.
 * The countdown field is shared between that thread and the Handler. The Handler resets it to 60
 * when the count ends, so the next press starts a fresh count.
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
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

public class ForgetPadFinishActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private EditText phoneVerify;
    private Button getVerifyBtn;
    private Button submitReset;
    private PreferencesService preferencesService;

    /**
     * Both values come from the intent that opened this screen. newPwd goes to the server only
     * after checkMobileVerify's code check succeeds.
     */
    private String phoneNum;
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_pad_finish);
        preferencesService=new PreferencesService(this);
        phoneNum=getIntent().getStringExtra("resetPhone");
        newPwd=getIntent().getStringExtra("resetPwd");
        // initView must run before getPhoneCodeBtn, which writes to getVerifyBtn. Calling it here
        // requests the first code as soon as the screen opens.
        initView();
        getPhoneCodeBtn();
    }


    private void initView(){
        titleBack=(ImageView)findViewById(R.id.forget_finish_title_back);
        titleBack.setOnClickListener(this);

        phoneVerify=(EditText)findViewById(R.id.forget_verify_code);

        getVerifyBtn=(Button)findViewById(R.id.forget_getverifycode);
        getVerifyBtn.setOnClickListener(this);

        submitReset=(Button)findViewById(R.id.btn_reset_pad);
        submitReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_finish_title_back:
                finish();
                break;
            case R.id.forget_getverifycode:
                getPhoneCodeBtn();
                break;
            case R.id.btn_reset_pad:
                // An empty code is stopped here with a toast, so no request is made for it.
                if (phoneVerify.getText().toString().length()==0)
                    Toast.makeText(ForgetPadFinishActivity.this,"请输入短信验证码！",Toast.LENGTH_SHORT).show();
                else
                    checkMobileVerify();
                break;
        }
    }


    /**
     * Seconds left before the send button unlocks. The timer thread decrements it, the Handler
     * reads it and later resets it to 60.
     */
    private int countdown = 60;

    public void getPhoneCodeBtn() {
        // The button is made unclickable before the thread starts, so further presses are ignored
        // until the -8 message restores it.
        getVerifyBtn.setClickable(false);
        getVerifyBtn.setBackgroundColor(Color.parseColor("#CCCCCC"));
        getVerifyBtn.setText("重新发送(" + countdown + ")");
        new Thread(new Runnable() {// 另开线程计时

            @Override
            public void run() {
                // Trace from 60: post -9, sleep one second, decrement. The label shows 60, 59 … 1,
                // and after the step from 1 to 0 the loop ends and -8 is posted. The label reads
                // countdown when the Handler runs, not when the message was posted.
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
        // The code request runs alongside the countdown. A failed request neither stops the timer
        // nor unlocks the button.
        getPhoneCode();
    }

    /**
     * The Handler is created on the main thread, so handleMessage runs there and may touch the
     * button the timer thread must not.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    getVerifyBtn.setText("重新发送(" + countdown
                            + ")");

                    break;
                case -8:
                    getVerifyBtn.setText("获取验证码");
                    getVerifyBtn.setClickable(true);
                    getVerifyBtn.setBackgroundColor(Color.parseColor("#116091"));
                    // The reset happens here rather than in the thread, so the next
                    // getPhoneCodeBtn call starts the label at 60 again.
                    countdown = 60;
                    break;
            }
        }


    };


    private void getPhoneCode(){
        Api.getPhoneCode(this, phoneNum, new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                Toast.makeText(ForgetPadFinishActivity.this,"验证码已发送！",Toast.LENGTH_SHORT).show();

            }
            @Override public void failed(String msg) {
                Toast.makeText(ForgetPadFinishActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void checkMobileVerify(){
        // The fourth argument is "false" here, while LoginFinishActivity passes "true" to the same
        // call and reads login data from the reply. Here the reply is only logged.
        Api.checkPhoneCode(this, phoneNum, phoneVerify.getText().toString(), "false", new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                System.out.println("成功校验短信验证码返回的数据" + rspData);
                // The reset request is chained inside the success callback, so the new password is
                // sent only after the server accepts the code.
                forgetPwd();
            }
            @Override public void failed(String msg) {
                System.out.println("失败校验短信验证码返回的数据" + msg);
                Toast.makeText(ForgetPadFinishActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void forgetPwd(){
        Api.forgetPwd(this, phoneNum, newPwd, new DataService.NetCallBack() {
            @Override public void success(String rspData) {
                System.out.println("成功后返回的数据" + rspData);
                // On success the user lands on the login screen and this screen closes. A failure
                // shows its message and the screen stays.
                startActivity(new Intent(ForgetPadFinishActivity.this,LoginActivity.class));
                finish();
            }
            @Override public void failed(String msg) {
                System.out.println("失败后返回的数据" + msg);
                Toast.makeText(ForgetPadFinishActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
