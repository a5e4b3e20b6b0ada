/*
 * Shows the code of a box handed over by the launching intent and, on submit, forwards that box's
 * id to FinishAddElecActivity. onCreate finds the views through initView, then reads the "code"
 * and "id" extras, and onClick either closes the screen or starts the next one with the id.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Utils;

public class ElectricInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titleBack;
    private TextView electricCode;
    private Button addElectric;
    private TextView isBinding;
    private int boxId;

    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_electric_info);
        // Adds this activity to the shared activities list kept in Utils.
        Utils.activities.add(this);
        preferencesService = new PreferencesService(this);
        initView();
        // initView must run first, since electricCode is null until it has been found.
        electricCode.setText(getIntent().getStringExtra("code"));
        // Without an "id" extra boxId is 0, and 0 is what gets forwarded on submit.
        boxId = getIntent().getIntExtra("id", 0);
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.electric_info_title_back);
        titleBack.setOnClickListener(this);
        electricCode = (TextView) findViewById(R.id.electric_code);
        isBinding = (TextView) findViewById(R.id.electric_isbinding);
        addElectric = (Button) findViewById(R.id.electric_info_submit);
        addElectric.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electric_info_title_back:
                finish();
                break;
            case R.id.electric_info_submit:  //提交完成添加
                Intent finishAddIntent = new Intent(ElectricInfoActivity.this, FinishAddElecActivity.class);
                // The id travels on as an int under a different key, electricId.
                finishAddIntent.putExtra("electricId", boxId);
                startActivity(finishAddIntent);
                break;
        }
    }
}
