/*
 * Pop-up with a seek bar for choosing a standard temperature, sent to the server when the submit
 * button is pressed. Seek bar position p means p + 40 ℃, and standardTem follows that position. On
 * success the response is stored through PreferencesService and the chosen text is passed back to
 * the listener before the pop-up closes; on failure a toast shows the message and the pop-up stays
 * open.
 */
package com.example.zz.ekeeper.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

public class SetTemPopupWindow extends PopupWindow implements View.OnClickListener{
    private PreferencesService preferencesService;
    private View mMenuView;
    private SeekBar seekBarTem;
    private TextView temTxt;
    private String keepTem;
    private Context context;
    private Button submitTem;
    private int standardTem;
    private OnSetTemOnlistener onSetTemOnlistener;

    public SetTemPopupWindow(Context context,String keepTem,OnSetTemOnlistener onSetTemOnlistener){
        super(context);
        this.context=context;
        this.keepTem=keepTem;
        this.onSetTemOnlistener=onSetTemOnlistener;
        preferencesService=new PreferencesService(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_temperature_layout, null);
        temTxt=(TextView)mMenuView.findViewById(R.id.seekbar_tem_txt);
        seekBarTem = (SeekBar) mMenuView.findViewById(R.id.seekbar_tem);
        submitTem=(Button)mMenuView.findViewById(R.id.submit_tem_btn);
        submitTem.setOnClickListener(this);
        //初始化seekBar
        seekBarTem.setProgress(Integer.valueOf(keepTem.substring(0,keepTem.length()-1))-40);
        // Read back from the seek bar rather than parsed again, so clamping shows through: with a
        // lowest position of 0, 30℃ gives -10, stored as 0, so standardTem is 40 while the label
        // still shows 30℃.
        standardTem=seekBarTem.getProgress()+40;
        temTxt.setText(keepTem);
        //设置弹出视图的布局
        this.setContentView(mMenuView);
        //设置弹出视图的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出视图可点击
        this.setFocusable(true);
        //弹出视图动画
        this.setAnimationStyle(R.style.popup_time_anim);
        //设置弹出视图背景透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        //设置弹出视图触摸，当触摸弹出视图外部分时弹出视图消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touch coordinates are relative to the root view, so a release above the top edge
                // of pop_layout counts as outside the panel and dismisses it.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every touch, so the root view consumes all its touch events.
                return true;
            }
        });
        seekBarTem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and programmatic changes, keeping the label and
                // standardTem in step.
                temTxt.setText((progress+40)+"℃");
                standardTem=progress+40;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_tem_btn:
                setStandardTem();
                break;
        }
    }

    private void setStandardTem(){
        Api.setTemperature(context, preferencesService.getLogin().get("userId")
                , preferencesService.getLogin().get("token")
                , preferencesService.getElectricCode().get("code"), ""+standardTem, new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        // Re-saves the stored login fields as they are, passing the response body
                        // as the last argument.
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone")
                                , preferencesService.getLogin().get("userId")
                                , preferencesService.getLogin().get("userHeader")
                                , preferencesService.getLogin().get("userName"),
                                rspData);
                        // The listener receives the label text, e.g. 65℃, not the bare number.
                        onSetTemOnlistener.back(temTxt.getText().toString());
                        dismiss();
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public interface OnSetTemOnlistener{
        void back(String tem);
    }
}
