/*
 * First step of a password reset: checks the phone, new password and an image captcha, then opens
 * ForgetPadFinishActivity. A captcha is fetched on create and on each tap of its image; the reply
 * gives a sessionId and a base64 image. The sessionId is sent back with the typed code to
 * checkChaCode, so checking relies on an earlier fetch. Only when the server accepts the code are
 * the phone and password passed on as extras.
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

public class ForgetPadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText phoneNum;
    private EditText resetPwd;
    private EditText picCode;
    private ImageView picCodeImage;
    private Button nextBtn;

    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_forget_pad);

        initView();
        //图形验证码
        getPicCode();
    }

    private void initView() {
        //标题栏返回
        titleBack = (ImageView) findViewById(R.id.forget_title_back);
        titleBack.setOnClickListener(this);
        //登录手机号
        phoneNum = (EditText) findViewById(R.id.forget_login_phone);
        //重置密码
        resetPwd = (EditText) findViewById(R.id.reset_password);
        //图形验证码
        picCode = (EditText) findViewById(R.id.forget_pic_code);
        picCodeImage = (ImageView) findViewById(R.id.forget_pic_code_image);
        picCodeImage.setOnClickListener(this);
        //下一步
        nextBtn = (Button) findViewById(R.id.btn_next_pad);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_title_back:
                finish();
                break;
            case R.id.forget_pic_code_image:
                getPicCode();
                break;
            case R.id.btn_next_pad:
                // Checks run in order and stop at the first failing one; lengths below 8 are
                // rejected, so an 8-character password passes.
                if (!Utils.judgePhoneNums(phoneNum.getText().toString())) {
                    Toast.makeText(this, "手机号输入有误！", Toast.LENGTH_SHORT).show();
                } else if (resetPwd.getText().toString().length() == 0) {
                    Toast.makeText(this, "密码不可为空！", Toast.LENGTH_SHORT).show();
                } else if (resetPwd.getText().toString().length() < 8) {
                    Toast.makeText(this, "密码字符应大于8位！", Toast.LENGTH_SHORT).show();
                } else if (picCode.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    checkPicCode();
                }
                break;
        }
    }

    //获取图形验证码
    public void getPicCode() {
        // Each fetch replaces sessionId and the image, so the typed code must match the image
        // shown last.
        Api.getKaptchaCode(this, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("请求成功返回的数据" + rspData);
                //用json进行解析
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    sessionId = jsonObject.getString("sessionId");
                    //base64 转格式显示Bitmap
                    picCodeImage.setImageBitmap(Utils.base64StrtoBitmap(jsonObject.getString("kaptchaCode")));
                } catch (JSONException e) {
                    // A parse failure is only printed; sessionId keeps its earlier value, which is
                    // null if no fetch ever succeeded.
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(String msg) {
                Toast.makeText(ForgetPadActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //校验图形验证码
    public void checkPicCode() {
        // The typed code is checked against the server session named by sessionId.
        Api.checkChaCode(this, picCode.getText().toString(), sessionId, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功校验图形验证码后返回的数据" + rspData);
                // No password is changed here; the phone and new password travel to the next
                // screen under the keys resetPhone and resetPwd.
                Intent intent = new Intent(ForgetPadActivity.this, ForgetPadFinishActivity.class);
                intent.putExtra("resetPhone", phoneNum.getText().toString());
                intent.putExtra("resetPwd", resetPwd.getText().toString());
                startActivity(intent);
            }

            @Override
            public void failed(String msg) {
                // A rejected code shows the server message; the image is not refreshed
                // automatically, so the user can tap it for a new one.
                Toast.makeText(ForgetPadActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
