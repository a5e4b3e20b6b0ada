/*
 * Shows a layout-based dialog with two buttons. Both close the dialog, and one of them first
 * starts ApplyBoxActivity from the context the dialog was built with.
 */
package com.example.zz.ekeeper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.ui.ApplyBoxActivity;

/**
 * 申请电箱弹窗：介绍智能电箱，"立即申请"进入申请页面，"关闭"收起弹窗
 */
public class ApplyBoxDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public ApplyBoxDialog(Context context) {
        super(context);
        // This context is kept for starting the activity in onClick.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_apply_box_layout);
        findViewById(R.id.apply_box_now).setOnClickListener(this);
        findViewById(R.id.apply_box_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_box_now:
                Intent intent = new Intent(context, ApplyBoxActivity.class);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.apply_box_close:
                dismiss();
                break;
        }
    }
}
