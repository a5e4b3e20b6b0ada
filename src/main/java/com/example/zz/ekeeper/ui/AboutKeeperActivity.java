/*
 * Shows the about screen and routes its three tappable views: the back icon closes the screen, and
 * the two rows open the instruction and secret screens.
 */
package com.example.zz.ekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;

public class AboutKeeperActivity extends BaseActivity implements View.OnClickListener{
    private ImageView titleBack;
    private RelativeLayout instructionLayout,secretLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_keeper);
        // Each view looked up here must exist in activity_about_keeper, or the following
        // setOnClickListener call fails on null.
        titleBack = (ImageView) findViewById(R.id.about_title_back);
        titleBack.setOnClickListener(this);
        instructionLayout = (RelativeLayout) findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);
        secretLayout = (RelativeLayout) findViewById(R.id.secret_layout);
        secretLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The secret case falls through into default, which only breaks, so nothing further runs
        // after the activity starts.
        switch (view.getId()){
            case R.id.about_title_back:
                finish();
                break;
            case R.id.instruction_layout:
                startActivity(new Intent(this,InstructionActivity.class));
                break;
            case R.id.secret_layout:
                startActivity(new Intent(this,SecretActivity.class));
                default:break;
        }
    }
}
