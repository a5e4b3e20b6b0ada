/*
 * Registration step that checks the input and the server, then passes the phone and password to
 * RegisterFinishActivity. A captcha image and its sessionId are fetched on create and again when
 * the image is tapped. Submit runs the local checks in order and stops at the first failure with a
 * toast. It then calls the server phone check, whose success starts the captcha check, whose
 * success opens the next screen. So the calls run in order, and each later call starts only after
 * the previous one succeeds.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("All")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText phoneNum;
    private EditText padNum;
    private EditText confirmPad;
    private EditText picCode;
    private ImageView picCodeImage;
    private Button nextBtn;
    /**
     * Server session for the current captcha. checkPicCode sends it with the typed code, so it
     * must come from the same getPicCode response as the displayed image.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initView();
        // Fetched at start so an image and sessionId exist before the user can submit.
        getPicCode();
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.register_title_back);
        titleBack.setOnClickListener(this);

        phoneNum = (EditText) findViewById(R.id.register_phone);
        padNum = (EditText) findViewById(R.id.register_password);
        confirmPad = (EditText) findViewById(R.id.again_password);
        picCode = (EditText) findViewById(R.id.register_pic_code);

        picCodeImage = (ImageView) findViewById(R.id.register_pic_code_image);
        picCodeImage.setOnClickListener(this);

        nextBtn = (Button) findViewById(R.id.submit_register);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_title_back:
                finish();
                break;
            case R.id.register_pic_code_image:
                // A tap fetches a new captcha, which replaces both the image and sessionId.
                getPicCode();
                break;
            case R.id.submit_register:
                //输入正确的手机号码格式
                if (!Utils.judgePhoneNums(phoneNum.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "手机号输入有误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //输入的密码不能为空
                if (padNum.getText().toString().length() == 0 || confirmPad.getText().toString().length() == 0) {
                    Toast.makeText(RegisterActivity.this, "密码不可为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //输入的密码长度不能少于8位
                if (padNum.getText().toString().length() < 8 || confirmPad.getText().toString().length() < 8) {
                    Toast.makeText(RegisterActivity.this, "密码字符应大于8位！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //两次输入的密码应保持一致
                if (!confirmPad.getText().toString().equals(padNum.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //验证码不能为空
                if (picCode.getText().toString().length() == 0) {
                    Toast.makeText(RegisterActivity.this, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The captcha check only runs after the server accepts the phone number. A
                // rejection there is shown as a toast.
                checkPhoneRegister();
                break;
        }
    }

    public void getPicCode() {
        Api.getKaptchaCode(this,
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("请求成功返回的数据" + rspData);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rspData);
                            // If the response is not JSON or lacks a key, the previous sessionId
                            // and image stay in place.
                            sessionId = jsonObject.getString("sessionId");
                            // kaptchaCode is a Base64 image string that Utils decodes into a
                            // bitmap.
                            picCodeImage.setImageBitmap(Utils
                                    .base64StrtoBitmap(jsonObject.getString("kaptchaCode")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void checkPicCode() {
        // Reads the fields at callback time, so edits made while the phone check is pending are
        // the ones sent.
        Api.checkChaCode(this, picCode.getText().toString(), sessionId,
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("成功校验图形验证码后返回的数据" + rspData);
                        // This activity is not finished, so pressing back from the next screen
                        // returns here with the fields still filled.
                        Intent intent = new Intent(RegisterActivity.this, RegisterFinishActivity.class);
                        intent.putExtra("regisPhone",phoneNum.getText().toString());
                        intent.putExtra("regisPad",padNum.getText().toString());
                        startActivity(intent);
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Entry point of the server-side chain started by submit. A failure ends the chain with the
     * server's message.
     */
    public void checkPhoneRegister() {
        Api.checkPhoneNum(this, phoneNum.getText().toString(),
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("成功校验手机号是否注册后返回的数据" + rspData);
                        // Starts the captcha check only after the phone number is accepted.
                        checkPicCode();
                    }

                    @Override
                    public void failed(String msg) {
                        System.out.println("失败校验手机号是否注册后返回的数据" + msg);
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
