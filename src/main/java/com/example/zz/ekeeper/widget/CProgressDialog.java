/*
 * A progress dialog that shows a fixed wait text in its own layout and sets its window to a fixed
 * width.
 */
package com.example.zz.ekeeper.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.zz.ekeeper.R;

public class CProgressDialog extends Dialog {
    private Context mContext = null;
    private String message;

    public CProgressDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CProgressDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CProgressDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_progressbar);
        // message is read only here, in onCreate, so setMessage must be called before the dialog
        // is first shown to affect the title.
        this.setTitle(message);
        TextView msg = (TextView) findViewById(R.id.msg);
        msg.setText("请稍后…");

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // A fixed pixel base, not the real screen width: 600 × 0.85 gives 510 pixels on every
        // device.
        int screenwith = 600;
        lp.width = (int) (screenwith * 0.85F);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public CProgressDialog setMessage(String txt){
        this.message = txt;
        return this;
    }
}
