/*
 * Dialog asking for one line of text, titled according to flag, that passes the text to a callback
 * on confirm. The listener given to the constructor receives the entered text through back, and
 * the dialog closes after a confirm with text or after cancel.
 */
package com.example.zz.ekeeper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.R;

public class ResetPersonalNameDialog extends Dialog implements View.OnClickListener{
    private TextView commitReset;
    private TextView cancelReset;
    private OnResetPersonalNameOnlistener onResetPersonalNameOnlistener;
    private  EditText inputName;
    private TextView resetTitle;

    private int flag;

    /**
     * flag is only stored here and read later when onCreate builds the view.
     */
    public ResetPersonalNameDialog(Context context,int flag,  ResetPersonalNameDialog.OnResetPersonalNameOnlistener onResetPersonalNameOnlistener){
        super(context);
        this.flag=flag;
        this.onResetPersonalNameOnlistener=onResetPersonalNameOnlistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_reset_personal_name_layout);
        inputName=(EditText)this.findViewById(R.id.input_name_et);
        resetTitle=(TextView)this.findViewById(R.id.dialog_title_name);
        cancelReset=(TextView)this.findViewById(R.id.cancel_reset_personal_name);
        cancelReset.setOnClickListener(this);
        commitReset=(TextView)this.findViewById(R.id.commit_reset_personal_name);
        commitReset.setOnClickListener(this);
        //根据flag设置title
        if(flag==0){
            // The branches cover flag 0, 1 and 2 only; any other value keeps the title text from
            // the layout.
            resetTitle.setText("输入姓名");
        }else if(flag==1){
            resetTitle.setText("输入单位名称");
        }else if(flag==2){
            resetTitle.setText("输入职位名称");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_reset_personal_name:
                this.dismiss();
                break;
            case R.id.commit_reset_personal_name:
                // Only the exact empty string is rejected; text made of spaces passes through to
                // the callback.
                if ("".equals(inputName.getText().toString())) {
                    Toast.makeText(getContext(),"不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    // The listener must be non-null; the dialog closes only after back returns.
                    onResetPersonalNameOnlistener.back(inputName.getText().toString());
                    this.dismiss();
                }
                break;
        }
    }

    public interface OnResetPersonalNameOnlistener{
        void back(String name);
    }
}
