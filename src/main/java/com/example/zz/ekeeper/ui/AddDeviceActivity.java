/*
 * Lets the user choose how to add a device: by scanning a code or by typing it in. The caller's
 * "device" extra is kept as a label. When the label equals "main", leaving by the back icon or the
 * back key first broadcasts com.main.refresh. The label is also forwarded to the typing screen as
 * "flag". The activity adds itself to the shared Utils.activities list.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.util.Utils;
import com.example.zz.ekeeper.zxing.activity.CaptureActivity;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener{
    private TextView inputAdd,scanAdd;
    ImageView titleBack;
    private String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_device);
        Utils.activities.add(this);
        // May be null when the extra is absent; the "main".equals form keeps every comparison
        // working then.
        label=getIntent().getStringExtra("device");
        titleBack= (ImageView) findViewById(R.id.add_title_back);
        titleBack.setOnClickListener(this);
        scanAdd= (TextView) findViewById(R.id.add_scan);
        scanAdd.setOnClickListener(this);
        inputAdd=(TextView)findViewById(R.id.add_input);
        inputAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_title_back:
                if("main".equals(label)){
                    Intent intent=new Intent("com.main.refresh");
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.add_scan:
                startActivity(new Intent(this,CaptureActivity.class));
                break;
            case R.id.add_input:
                Intent intent=new Intent(this,InputElectricCodeActivity.class);
                intent.putExtra("flag",label);
                startActivity(intent);
                break;
                default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) { // 获取事件的状态
            if("main".equals(label)){
                Intent intent=new Intent("com.main.refresh");
                sendBroadcast(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
    }
