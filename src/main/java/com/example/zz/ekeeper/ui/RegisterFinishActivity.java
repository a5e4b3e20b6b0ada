/*
 * Second registration step: it shows the phone number passed in by the previous screen, requests
 * an SMS code for it at once, and locks the code button for 60 seconds. A worker thread counts the
 * shared countdown field down and posts messages to handler, which updates the button on the UI
 * thread. When the count ends, handler resets countdown to 60. Submitting first has the server
 * check the typed code. Only if that succeeds does it register the user with the phone and
 * password from the intent, save the returned login and open MainActivity.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.MainActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面第二步
 */
public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titleBack;
    private TextView phoneNum;
    private EditText phoneCode;
    private Button phoneCodeBtn;
    private Button registerBtn;
    /**
     * The phone and password come from the "regisPhone" and "regisPad" intent extras and are sent
     * as they are to the server calls below.
     */
    private String registerPhone;
    private String registerPad;

    /**
     * Seconds left in the resend lockout. The countdown threads decrement it, and handler reads it
     * for the label and sets it back to 60. Starting at 60, the label shows 60 down to 1, one per
     * second, before -8 fires.
     */
    private int countdown = 60;
    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        preferencesService = new PreferencesService(this);
        Intent intent = getIntent();
        initView();
        phoneNum.setText("手机号：" + intent.getStringExtra("regisPhone"));
        // registerPhone has to be set here, before getPhoneCode at the end of onCreate, because
        // that request sends it.
        registerPhone = intent.getStringExtra("regisPhone");
        registerPad = intent.getStringExtra("regisPad");
        //--------- 获取验证码 倒计时 60 秒---------
        phoneCodeBtn.setClickable(false);
        // Making the button unclickable stops its listener from starting another countdown thread
        // while this one runs. Only handler's -8 case makes it clickable again.
        phoneCodeBtn.setBackgroundColor(Color.parseColor("#CCCCCC"));
        phoneCodeBtn.setText("重新发送(" + countdown + ")");
        // Once per second the worker posts -9 so the label shows the current countdown. When
        // countdown reaches 0 it posts -8, which turns the button back on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Trace: countdown 60 posts -9, sleeps, then becomes 59. After the post for 1 and
                // its sleep it becomes 0, the loop condition fails, and the thread goes on to post
                // -8.
                for (; countdown > 0; countdown--) {
                    handler.sendEmptyMessage(-9);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The loop has ended here and countdown is 0. -8 resets countdown to 60 so the next
                // click starts a full countdown.
                handler.sendEmptyMessage(-8);
            }
        }).start();
        // -----------------------------------------------
        getPhoneCode();
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.register_finish_title_back);
        titleBack.setOnClickListener(this);
        phoneNum = (TextView) findViewById(R.id.finish_phone_num);
        phoneCode = (EditText) findViewById(R.id.register_verify_code);
        phoneCodeBtn = (Button) findViewById(R.id.register_getverifycode);
        phoneCodeBtn.setOnClickListener(this);
        registerBtn = (Button) findViewById(R.id.submit_register_finish);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_finish_title_back:
                RegisterFinishActivity.this.finish();
                break;
            case R.id.register_getverifycode:
                // This case can only be reached after -8 has made the button clickable again,
                // which also set countdown back to 60, so the label starts from 60.
                phoneCodeBtn.setClickable(false);
                phoneCodeBtn.setBackgroundColor(Color.parseColor("#CCCCCC"));
                phoneCodeBtn.setText("重新发送(" + countdown + ")");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (; countdown > 0; countdown--) {
                            handler.sendEmptyMessage(-9);
                            if (countdown <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
                // 重新获取短信验证码
                getPhoneCode();
                break;
            case R.id.submit_register_finish:
                // Only an empty field is caught here. Whether the code is correct is left to the
                // server in checkMobileVerify.
                if (phoneCode.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    checkMobileVerify();
                }
                break;
        }
    }

    private void getPhoneCode() {
        // Either outcome only shows a toast. The countdown runs whether or not sending succeeds.
        Api.getPhoneCode(this, registerPhone, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                Toast.makeText(RegisterFinishActivity.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(RegisterFinishActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkMobileVerify() {
        // registerUser is called only from this success callback, so registration happens only
        // after the server accepts this phone and code. On failure the server message is shown and
        // the page stays open.
        Api.checkPhoneCode(this, registerPhone, phoneCode.getText().toString(), "false", new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功校验短信验证码返回的数据" + rspData);
                registerUser();
            }

            @Override
            public void failed(String msg) {
                System.out.println("失败校验短信验证码返回的数据" + msg);
                Toast.makeText(RegisterFinishActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void registerUser() {
        Api.registerUser(this, registerPhone, registerPad, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功注册返回的数据");
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // Builds the saved login from the response keys id, headImage, userName and
                    // token, with id read as an int and turned into a string. A missing key throws
                    // JSONException, which skips starting MainActivity and finishing, so the user
                    // stays here with no message.
                    preferencesService.saveLogin(registerPhone, jsonObject.getInt("id") + "", jsonObject.getString("headImage"), jsonObject.getString("userName"), jsonObject.getString("token"));
                    startActivity(new Intent(RegisterFinishActivity.this, MainActivity.class));
                    RegisterFinishActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                System.out.println("失败注册返回的数据" + msg);
                Toast.makeText(RegisterFinishActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Messages from the countdown threads. -9 refreshes the label from countdown; -8 ends the
     * countdown and restores the button.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -8:
                    phoneCodeBtn.setText("获取验证码");
                    phoneCodeBtn.setClickable(true);
                    phoneCodeBtn.setBackgroundColor(Color.parseColor("#116091"));
                    countdown = 60;
                    break;
                case -9:
                    phoneCodeBtn.setText("重新发送(" + countdown + ")");
                    break;
            }
        }
    };
}
